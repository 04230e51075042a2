/*
 * Lets the user pick a bank for AddBankActivity. onCreate requests the bank list with the stored
 * session id. The response refills listBeen, and setData then attaches the adapter and the row
 * click listener. Tapping a row returns that bank's name and id with RESULT_OK. The back control
 * also returns RESULT_OK, but with only the placeholder name and no id.
 */
package com.branetra.gbdistribution.view.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.BankListBean;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.JsonUtils;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.adapter.BankNameAdapter;
import com.branetra.gbdistribution.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BankListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.ab_listview)
    ListView abListview;
    private BankNameAdapter bankNameAdapter;
    /**
     * One list instance serves the whole screen: the adapter gets this same list, and onItemClick
     * indexes it by row position.
     */
    private List<BankListBean> listBeen = new ArrayList<>();
    private BankListBean bankListBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        ButterKnife.bind(this);
        getData();
        initView();
    }

    private void getData() {
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        HttpHelper.postString(this, "https://api.delivery.example/deliveryman/app/common/getBanks", param, "BankListActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                // Emptying the list first makes a repeated response replace the rows rather than
                // duplicate them.
                listBeen.removeAll(listBeen);
                listBeen.addAll(JsonUtils.jsonToArrayList(result, BankListBean.class));
                setData();
            }
        });
    }

    private void setData() {
        // The row click listener is attached only here, so rows cannot be picked before the list
        // has loaded.
        bankNameAdapter = new BankNameAdapter(this, listBeen);
        abListview.setAdapter(bankNameAdapter);
        abListview.setOnItemClickListener(this);
    }

    private void initView() {
        titleText.setText("选择银行");
    }

    @OnClick({R.id.title_back_ll})
    public void onViewClicked() {
        // Returning RESULT_OK rather than a cancel makes AddBankActivity clear its bank text and
        // show the placeholder as a hint.
        Intent intent = new Intent();
        intent.putExtra("bank_name", "请选择银行");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("bank_name", listBeen.get(position).getName());
        intent.putExtra("bank_id", listBeen.get(position).getId());
        setResult(RESULT_OK, intent);
        finish();
    }
}
