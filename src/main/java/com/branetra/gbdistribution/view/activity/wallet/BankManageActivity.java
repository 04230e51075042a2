/*
 * Lists the user's bound bank cards and lets the user add or delete them. When the screen is
 * opened with type "withdr", the user can also pick one. Every onResume reloads page 1. Each
 * getData response either replaces the list (page 1) or appends to it, and setData then rebuilds
 * the adapter and switches between the list and an empty-state view. Adding a card depends on the
 * stored pay password state: "2" opens AddBankPwdCheckActivity, and any other value opens a
 * ConfirmDialog offering to set a pay password first. Deletes come back from BankAdapter through
 * deleteBank and end in a page-1 reload.
 */
package com.branetra.gbdistribution.view.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.BankBean;
import com.branetra.gbdistribution.dialog.ConfirmDialog;
import com.branetra.gbdistribution.dialog.WinToast;
import com.branetra.gbdistribution.listener.BanKDeleteListener;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.JsonUtils;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.activity.my.ModifyPayPwdActivity;
import com.branetra.gbdistribution.view.adapter.BankAdapter;
import com.branetra.gbdistribution.view.base.BaseActivity;
import com.branetra.pulltorefresh_lib.PullToRefreshLayout;
import com.branetra.pulltorefresh_lib.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BankManageActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,
        ConfirmDialog.ClickListenerInterface, BanKDeleteListener, AdapterView.OnItemClickListener {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_right_text)
    TextView titleRightText;
    @BindView(R.id.bank_listview)
    PullableListView bankListview;
    private BankAdapter bankAdapter;
    private List<BankBean> list = new ArrayList<>();
    /**
     * Page number of the latest request. It is reset to 1 on resume, on refresh and after a
     * delete, and goes up by one on each load more.
     */
    private int page = 1;
    private ConfirmDialog confirmDialog;
    /**
     * Pay password state, read in initView and again in every onResume, so a password set on
     * another screen is seen on return.
     */
    private String state;
    @BindView(R.id.no_data_image)
    ImageView noDataImage;
    @BindView(R.id.no_data_text)
    TextView noDataText;
    @BindView(R.id.no_data_rl)
    RelativeLayout noDataRl;
    /**
     * Taken from the starting intent; only the value "withdr" makes rows selectable.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_manage);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        state = PreUtils.getStringPreference(this, PreUtils.PAY_PASSWORD);
        page = 1;
        // Reloading in onResume also covers the return from the add screens, so a newly bound card
        // shows without a manual refresh.
        getData(page, false);
    }

    private void getData(final int page, final boolean is_refresh) {
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        HttpHelper.postString(this, "https://api.delivery.example/deliveryman/app/user/getBankCardList", param, "BankManageActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                List<BankBean> beanList = JsonUtils.jsonToArrayList(result, BankBean.class);
                // Example: a page-1 response with 3 cards leaves exactly those 3, and a later
                // response for page 2 with 2 cards makes 5.
                if (page == 1) {
                    list.removeAll(list);
                    list.addAll(beanList);
                } else {
                    for (int i = 0; i < beanList.size(); i++) {
                        list.add(beanList.get(i));
                    }
                }
                setData(is_refresh);
            }
        });
    }

    private void setData(boolean is_refresh) {
        // A new adapter is built for every response, so the delete listener has to be set again
        // each time.
        bankAdapter = new BankAdapter(this, list);
        bankListview.setAdapter(bankAdapter);
        bankAdapter.setBanKDeleteListener(this);
        // The empty view replaces the list only when nothing is left after merging, for example
        // after the last card is deleted.
        if (list.size() == 0) {
            bankListview.setVisibility(View.GONE);
            noDataRl.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(R.mipmap.nothing6);
            noDataText.setText("天哪！你都没有绑定银行卡");
        } else {
            noDataRl.setVisibility(View.GONE);
            bankListview.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        state = PreUtils.getStringPreference(this, PreUtils.PAY_PASSWORD);
        titleText.setText("银行卡");
        titleRightText.setText("添加银行卡");
        bankListview.setOnItemClickListener(this);
        type = getIntent().getStringExtra("type");
    }

    @OnClick({R.id.title_back_ll, R.id.title_right_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.title_right_ll:
                // Only "2" counts as having a pay password; every other stored value leads to the
                // dialog.
                if (state.equals("2")) {
                    startActivity(new Intent(this, AddBankPwdCheckActivity.class));
                } else {
                    confirmDialog = new ConfirmDialog(this, "您还没有设置提现密码，去设置？", "确定", "以后再说");
                    confirmDialog.setClicklistener(this);
                    confirmDialog.show();
                }
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        getData(page, true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        page++;
        getData(page, true);
    }

    @Override
    public void doConfirm() {
        confirmDialog.dismiss();
        startActivity(new Intent(this, ModifyPayPwdActivity.class));
    }

    @Override
    public void doCancel() {
        confirmDialog.dismiss();
    }

    @Override
    public void deleteBank(int pos, String id) {
        // Looks up the card at pos in the current list and deletes it by that card's id.
        delete(list.get(pos).getId());
    }

    private void delete(String id) {
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        param.put("id", id);
        HttpHelper.postString(this, "https://api.delivery.example/deliveryman/app/user/deleteBankCard", param, "BankManageActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                WinToast.toast(getApplicationContext(), "删除成功");
                //重新请求第一页数据
                page = 1;
                getData(page, false);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With the constant first, a missing type extra (null) just makes the tap do nothing.
        if ("withdr".equals(type)) {
            Intent intent = new Intent();
            // The chosen card goes back to the caller as bank_name and card_id, and this screen
            // closes.
            intent.putExtra("bank_name", list.get(position).getBank_name());
            intent.putExtra("card_id", list.get(position).getId());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
