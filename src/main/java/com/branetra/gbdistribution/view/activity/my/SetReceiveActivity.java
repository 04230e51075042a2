/*
 * Lets the user choose which order types to receive. It fetches the available types from the
 * server, reads the saved selection (a JSON array in preferences) and builds the grid adapter from
 * both. Adapter callbacks add and remove type codes in `types`. Save posts that list to the server
 * as a comma-separated string, then closes the screen.
 */
package com.branetra.gbdistribution.view.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.TypeBean;
import com.branetra.gbdistribution.dialog.WinToast;
import com.branetra.gbdistribution.listener.TypeGridviewListener;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.JsonUtils;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.adapter.GirdViewAdapter;
import com.branetra.gbdistribution.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SetReceiveActivity extends BaseActivity implements TypeGridviewListener {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.asr_gridview)
    GridView asrGridview;

    /**
     * Grid adapter, created only after the type list arrives.
     */
    private GirdViewAdapter adapter;
    private String re_type;
    /**
     * Selected type codes as strings: seeded from the saved ORDER_TYPE array and changed by the
     * grid callbacks. save sends this list.
     */
    private List<String> types = new ArrayList<>();
    private String type;
    /**
     * Order types from the server; grid positions reported by the adapter index into this list.
     */
    private List<TypeBean> list =new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_receive);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleText.setText("订单类型配置");
        getData();
    }

    private void getData() {
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        HttpHelper.postString(this, "https://api.example/deliveryman/app/order/type", param, "SetReceiveActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                list=JsonUtils.jsonToArrayList(result,TypeBean.class);
                // The grid is built inside the callback, so the adapter and the list hold the same
                // fetched entries.
                initGridView();
            }
        });
    }

    //赋值 交互
    private void initGridView() {
        type = PreUtils.getStringPreference(this, PreUtils.ORDER_TYPE);

        try {
            // ORDER_TYPE is read as a JSON array, e.g. ["1","3"] gives types ["1","3"]; if it does
            // not parse, types stays empty and only the trace is printed.
            JSONArray ja = new JSONArray(type);
            for (int i = 0; i < ja.length(); i++) {
                types.add(ja.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter receives the raw saved string rather than the parsed list.
        adapter = new GirdViewAdapter(getApplicationContext(), list, type);
        asrGridview.setAdapter(adapter);
        adapter.setTypeGridviewListener(this);
    }


    @OnClick({R.id.title_back_ll, R.id.asr_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.asr_save:
                save();
                break;
        }
    }

    //保存选择类型
    private void save() {
        // An empty selection is rejected before any request is made.
        if (types.size() == 0){
            WinToast.toast(this,"您还没有选择类型");
            return;
        }
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        // List.toString gives "[1, 3]", and removing the brackets sends "1, 3", with a space after
        // each comma.
        param.put("type", types.toString().replace("[", "").replace("]", ""));
        HttpHelper.postString(this, "https://api.example/deliveryman/app/user/orderType", param, "SetReceiveActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                WinToast.toast(getApplicationContext(), "保存成功");
                finish();
            }
        });
    }

    @Override
    public void onItemGirdview(int position) {
        // Codes are stored as strings so they compare equal to entries read from the saved JSON; a
        // type already in the list is added again.
        types.add(""+list.get(position).getType());
    }

    @Override
    public void onItemCancel(int position) {
        // Removes entries equal to the type code at the cancelled grid position.
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).equals(""+list.get(position).getType())){
                types.remove(i);
            }
        }
    }
}
