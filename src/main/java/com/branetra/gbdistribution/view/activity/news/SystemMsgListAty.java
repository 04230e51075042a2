/*
 * Shows a paged list of messages whose kind comes from the "type" intent extra, and lets the user
 * open or delete them. onResume, pull-to-refresh, the retry button, a finished delete and a
 * RESULT_OK return all reload page 1 through getList, while load-more raises the page field and
 * appends. getList fills the shared list, which the adapter also holds, and switches between the
 * list, the empty-state panel and the network-error panel. Tapping a row opens a detail screen
 * chosen by the message's own type, and swiping a row offers a delete that is confirmed in a
 * dialog and then sent through deleteMsg.
 */
package com.branetra.gbdistribution.view.activity.news;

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
import com.branetra.gbdistribution.view.adapter.SysMsgAdapter;
import com.branetra.gbdistribution.view.base.BaseActivity;
import com.branetra.pulltorefresh_lib.PullToRefreshLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统消息列表
 */
public class SystemMsgListAty extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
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
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Backing data for the adapter; it is changed in place (cleared or appended) and then
     * notifyDataSetChanged is called, so rows always match this list.
     */
    List<MsgModel.Msg> list;
    SysMsgAdapter adapter;
    /**
     * Current 1-based page: set back to 1 on every full reload and incremented only by load-more,
     * for example 1 then 2 then 3 on three load-more gestures.
     */
    int page = 1;
    /**
     * Message category sent with each list request; 3 also switches the title to order messages.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        ButterKnife.bind(this);
        // Falls back to 1 when the starting Intent carries no "type" extra.
        type = getIntent().getIntExtra("type", 1);
        initView();
    }

    void initView() {
        imgNoData.setImageResource(R.mipmap.img_msg_no);
        tvNoData.setText("主人！还没有收到消息呢！");
        if (type == 3)
            tvTitle.setText("订单消息");
        else tvTitle.setText("系统消息");
        list = new ArrayList<>();
        adapter = new SysMsgAdapter(list, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // Position indexes the same list the adapter displays, so it must be read before
                // any reload changes that list.
                MsgModel.Msg msg = list.get(position);
                // Type 2 needs both the order id and the message id; every other type except 4
                // opens the web detail screen with the message id only.
                if (msg.type == 2) {//工单
                    intent = new Intent(getApplicationContext(), WorkOrderDetailActivity.class);
                    intent.putExtra("id", list.get(position).order_id);
                    intent.putExtra("message_id", list.get(position).id);
                } else if (msg.type != 4) {
                    intent = new Intent(getApplicationContext(), MsgWebAty.class);
                    intent.putExtra("id", list.get(position).id);
                }
                // type 4 messages have no detail page
                if (intent != null)
                    startActivityForResult(intent, 1);
            }
        });
        listView.setMenuCreator(creator);
        // Only one menu item exists, so index is not checked and any swipe-menu tap means delete.
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                new HintDialog("温馨提醒", "是否确认删除消息？", SystemMsgListAty.this, new HintDialog.MyClick() {
                    @Override
                    public void onSureClick() {
                        // The row is looked up when the user confirms, not when the menu was
                        // tapped.
                        deleteMsg(list.get(position).id);
                    }
                }).show();
            }
        });
        refreshView.setHorFirst(true);
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                getList(page);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The field is raised before the request, so a page 1 view asks for page 2 and the
                // response is appended.
                page++;
                getList(page);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load as well as the reload
        // on every return.
        page = 1;
        getList(page);
    }

    @OnClick({R.id.img_back, R.id.tv_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_refresh:
                page = 1;
                getList(page);
                break;
        }
    }

    /**
     * Requests one page and, on success, replaces the list for page 1 or appends for later pages;
     * the parameter shadows the field, so the callback sees the page that was asked for.
     */
    void getList(final int page) {
        showLoadingDialog();
        HashMap<String, String> hashMap = getHashMap();
        hashMap.put("type", type + "");
        hashMap.put("page", page + "");
        hashMap.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        HttpHelper.postString("https://api.example/deliveryman/app/user/getMessageList", hashMap, "msg list", new HttpHelper.HttpResultHasError() {
            @Override
            public void onSuccess(String result) {
                disLoadingDialog();
                llNetworkError.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
                // Both calls run on every success so that whichever gesture, pull down or pull up,
                // started the request is ended.
                refreshView.refreshFinish(0);
                refreshView.loadmoreFinish(0);
                if (MyJsonUtil.checkJsonFormat(result, getApplicationContext())) {
                    Gson gson = new Gson();
                    MsgModel msgModel = gson.fromJson(result, MsgModel.class);
                    // An empty or unparsable body returns here, leaving the list and the
                    // empty-state panel as they were.
                    if (msgModel == null || msgModel.data == null) return;
                    // For example, 10 items shown and a page 2 of 10 gives 20 rows, while a page 1
                    // reply of 10 gives 10.
                    if (page == 1)
                        list.clear();
                    list.addAll(msgModel.data);
                    adapter.notifyDataSetChanged();
                    // The empty panel depends on the combined list, so an empty later page keeps
                    // the existing rows visible.
                    if (list.size() > 0) {
                        llNoData.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String error) {
                disLoadingDialog();
                showNetErrorToast();
                // The error panel replaces the list, and its tv_refresh button retries from page
                // 1.
                llNetworkError.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends a delete request for one message id and reloads from page 1 when the server accepts
     * it.
     */
    public void deleteMsg(String id) {
        showLoadingDialog();
        HashMap<String, String> hashMap = getHashMap();
        hashMap.put("id", id);
        hashMap.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        HttpHelper.postString("https://api.example/deliveryman/app/user/deleteMessage", hashMap, "delete msg", new HttpHelper.HttpResultHasError() {
            @Override
            public void onSuccess(String result) {
                if (MyJsonUtil.checkJsonFormatShowToast(result, getApplicationContext())) {
                    // The loading dialog stays up here because getList shows it again and
                    // dismisses it when the reload ends.
                    page = 1;
                    getList(page);
                } else disLoadingDialog();
            }

            @Override
            public void onError(String error) {
                disLoadingDialog();
                showNetErrorToast();
            }
        });
    }

    /**
     * Builds the swipe menu: one red delete button 90dp wide with a 14-size white title; it is
     * assigned when the activity object is created, so it exists before initView installs it.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x00,
                    0x00)));
            // set item width
            deleteItem.setWidth(ScreenUtils.dp2px(90, SystemMsgListAty.this));
            // set item title
            deleteItem.setTitleSize(14);
            deleteItem.setTitleColor(getResources().getColor(R.color.white));
            deleteItem.setTitle("删除");
            menu.addMenuItem(deleteItem);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code reloads; the only one started here is 1, from the row click.
        if (resultCode == RESULT_OK) {
            page = 1;
            getList(page);
        }
    }
}
