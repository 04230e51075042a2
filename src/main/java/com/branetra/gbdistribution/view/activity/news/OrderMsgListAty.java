/*
 * Shows a paged list of messages of one kind (the intent's "type" extra) and lets the user open or
 * delete them. initView wires the adapter, row clicks, the swipe delete menu and the
 * pull-to-refresh listener. getList is the single load path: it posts the type, page and session
 * id, then either replaces or extends the shared list and toggles the content, empty and
 * network-error panels. Deleting, returning with RESULT_OK, resuming, the refresh button and
 * pull-down all reset to page 1 and reload. Pull-up advances the page.
 */
package com.branetra.gbdistribution.view.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.MsgModel;
import com.branetra.gbdistribution.customview.PullableScrollview;
import com.branetra.gbdistribution.customview.swipemenulistview.SwipeMenu;
import com.branetra.gbdistribution.customview.swipemenulistview.SwipeMenuCreator;
import com.branetra.gbdistribution.customview.swipemenulistview.SwipeMenuItem;
import com.branetra.gbdistribution.customview.swipemenulistview.SwipeMenuListView;
import com.branetra.gbdistribution.dialog.HintDialog;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.MyJsonUtil;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.utils.ScreenUtils;
import com.branetra.gbdistribution.view.activity.work.WorkOrderDetailActivity;
import com.branetra.gbdistribution.view.adapter.OrderMsgAdapter;
import com.branetra.gbdistribution.view.base.BaseActivity;
import com.branetra.pulltorefresh_lib.PullToRefreshLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderMsgListAty extends BaseActivity {
    /**
     * Each annotated view field is filled by ButterKnife.bind in onCreate and stays null until
     * then.
     */
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.ll_network_error)
    LinearLayout llNetworkError;
    @BindView(R.id.pull_title_bg)
    ImageView pullTitleBg;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.head_view)
    RelativeLayout headView;
    @BindView(R.id.listView)
    SwipeMenuListView listView;
    @BindView(R.id.scrollView)
    PullableScrollview scrollView;
    @BindView(R.id.pullup_icon)
    ImageView pullupIcon;
    @BindView(R.id.loading_icon)
    ImageView loadingIcon;
    @BindView(R.id.loadstate_iv)
    ImageView loadstateIv;
    @BindView(R.id.loadstate_tv)
    TextView loadstateTv;
    @BindView(R.id.loadmore_view)
    RelativeLayout loadmoreView;
    @BindView(R.id.refreshView)
    PullToRefreshLayout refreshView;

    /**
     * Backing list shared with the adapter: getList mutates this instance in place and then calls
     * notifyDataSetChanged, so it must not be reassigned after initView.
     */
    List<MsgModel.Msg> list;
    OrderMsgAdapter adapter;
    /**
     * One-based page counter sent to the server; pull-up increments it, and every other reload
     * path resets it to 1.
     */
    int page = 1;
    /**
     * Message kind read from the intent; it is sent with each list request and picks the title.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        // Binding must happen before initView, which dereferences the bound views.
        ButterKnife.bind(this);
        // A missing extra defaults to 1, so a launch without "type" is treated like any value
        // other than 2 and gets the non-order title.
        type=getIntent().getIntExtra("type",1);
        initView();
    }

    void initView() {
        imgNoData.setImageResource(R.mipmap.img_msg_no);
        tvNoData.setText("主人！还没有收到消息呢！");
        // Only type 2 gets the order-message title; for example, types 1 and 3 both show the
        // system-message title.
        if(type==2){
            tvTitle.setText("订单消息");
        }else{
            tvTitle.setText("系统消息");
        }
        list = new ArrayList<>();
        adapter = new OrderMsgAdapter(list, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's order id and message id go to the detail screen; request code 1 brings
                // its result back to onActivityResult.
                Intent intent=new Intent(getApplicationContext(), WorkOrderDetailActivity.class);
                intent.putExtra("id",list.get(position).order_id);
                intent.putExtra("message_id",list.get(position).id);
                startActivityForResult(intent,1);
            }
        });
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Position is captured when the menu item is tapped and looked up again only when
                // the user confirms, so the id deleted is whatever the list holds at that index
                // then.
                HintDialog hintDialog = new HintDialog("温馨提醒", "是否确认删除消息？", OrderMsgListAty.this, new HintDialog.MyClick() {
                    @Override
                    public void onSureClick() {
                        deleteMsg(list.get(position).id);
                    }
                });
                hintDialog.show();
            }
        });
        refreshView.setHorFirst(true);
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down restarts at the first page; getList clears the list before adding that
                // page's rows.
                page = 1;
                getList(page);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-up asks for the next page and appends it; for example, after a refresh and
                // two pull-ups, page is 3.
                page++;
                getList(page);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from any other screen,
        // including the first display after onCreate.
        page=1;
        getList(page);
    }

    @OnClick({R.id.img_back, R.id.tv_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_refresh:
                // The refresh text restarts from page 1, which also restores the list panel after
                // a network error hid it.
                page = 1;
                getList(page);
                break;
        }
    }

    /**
     * The parameter shadows the field, so the callbacks below test the page this request asked
     * for, not whatever the field holds when the response arrives.
     */
    void getList(final int page) {
        showLoadingDialog();
        HashMap hashMap = getHashMap();
        hashMap.put("type", "" + type);
        hashMap.put("page", "" + page);
        // The stored session id identifies the user to the server on every list request.
        hashMap.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        HttpHelper.postString("https://api.example/deliveryman/app/user/getMessageList", hashMap, "msg list", new HttpHelper.HttpResultHasError() {

            @Override
            public void onSuccess(String result) {
                disLoadingDialog();
                llNetworkError.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
                // Both finish calls run on every successful response, so whichever pull gesture
                // started the request is ended.
                refreshView.refreshFinish(0);
                refreshView.loadmoreFinish(0);
                // A response that fails the format check, or has no data, leaves the list and
                // panels as they were.
                if (MyJsonUtil.checkJsonFormat(result, getApplicationContext())) {
                    Gson gson = new Gson();
                    MsgModel msgModel = gson.fromJson(result, MsgModel.class);
                    if (msgModel != null && msgModel.data != null) {
                        // Page 1 replaces the contents; any later page is appended to what is
                        // already shown.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(msgModel.data);
                        adapter.notifyDataSetChanged();
                        // An empty result on page 1 swaps the list for the no-data panel; on later
                        // pages the list already has rows, so it stays visible.
                        if(list.size()>0){
                            llNoData.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        }else{
                            llNoData.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                disLoadingDialog();
                showNetErrorToast();
                // Errors hide the list and show the network-error panel; the list itself is not
                // cleared.
                llNetworkError.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks the server to delete one message by id, then refreshes from page 1 so positions match
     * the server again.
     */
    public void deleteMsg(String id) {
        showLoadingDialog();
        HashMap hashMap = getHashMap();
        hashMap.put("id", id);
        hashMap.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        HttpHelper.postString("https://api.example/deliveryman/app/user/deleteMessage", hashMap, "delete msg", new HttpHelper.HttpResultHasError() {

            @Override
            public void onSuccess(String result) {
                // On success the loading dialog is left up because getList shows it again and
                // dismisses it in its own callbacks.
                if (MyJsonUtil.checkJsonFormatShowToast(result, getApplicationContext())) {
                    page = 1;
                    getList(page);
                } else {
                    disLoadingDialog();
                }
            }

            @Override
            public void onError(String errorMsg) {
                disLoadingDialog();
                showNetErrorToast();
            }
        });
    }
    /**
     * Builds the swipe menu for each row: a single delete item, 90 dp wide converted to pixels for
     * this screen, with white text on a red background.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xfe, 0x00,
                    0x00)));
            // set item width
            deleteItem.setWidth(ScreenUtils.dp2px(90, OrderMsgListAty.this));
            //设置字号
            deleteItem.setTitleSize(14);
            //设置字颜色
            deleteItem.setTitleColor(OrderMsgListAty.this.getResources().getColor(R.color.white));
            //设置标题
            deleteItem.setTitle("删除");
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from the detail screen reloads page 1; other result codes leave the list
        // as it is.
        if(resultCode== Activity.RESULT_OK){
            page=1;
            getList(page);
        }
    }
}
