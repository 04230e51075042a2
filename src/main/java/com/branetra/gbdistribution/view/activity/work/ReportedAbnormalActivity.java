/*
 * Lets the user report an abnormal order. The order id comes from the "id" extra, the selectable
 * report types are fetched from the apConfig endpoint, and the reason text plus the chosen type
 * are posted to the abnormal endpoint. The type list gets its adapter and click listener only once
 * the config response arrives, so until then no type can be picked. onItemClick records the chosen
 * config id in type. commit refuses to send until both the trimmed reason and type are non-empty,
 * and on success it toasts and closes.
 */
package com.branetra.gbdistribution.view.activity.work;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.ConfigBean;
import com.branetra.gbdistribution.customview.MyListView;
import com.branetra.gbdistribution.dialog.WinToast;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.JsonUtils;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.adapter.ReportReasonAdapter;
import com.branetra.gbdistribution.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportedAbnormalActivity extends BaseActivity implements TextWatcher,AdapterView.OnItemClickListener{

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.ara_content)
    EditText araContent;
    @BindView(R.id.ara_num)
    TextView araNum;
    @BindView(R.id.ara_listview)
    MyListView araListview;
    @BindView(R.id.ara_textView49)
    TextView araTextView49;

    /**
     * Created in initList after the config loads. onItemClick can rely on it because the item
     * click listener is attached in that same step.
     */
    private ReportReasonAdapter reportReasonAdapter;
    private String id;
    private String content;
    /**
     * Id of the selected report type, kept as a string. It stays null until a row is tapped, which
     * blocks commit.
     */
    private String type;
    /**
     * Types returned by apConfig. Positions here match the list rows, so onItemClick reads the id
     * at the clicked position.
     */
    private List<ConfigBean> labelCenter = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reported_abnormal);
        ButterKnife.bind(this);
        initView();
        getData();
    }

    private void getData() {
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        HttpHelper.postString(this, "https://api.example/deliveryman/app/order/apConfig", param, "ReportedAbnormalActivity",
                new HttpHelper.HttpResult() {
                    @Override
                    public void onSuccess(String result) {

                        // The response is parsed as a JSON array of ConfigBean and appended to the
                        // list, and only then is the adapter built over it.
                        labelCenter.addAll(JsonUtils.jsonToArrayList(result,ConfigBean.class));
                        initList();
                    }
                });
    }

    private void initView() {
        titleText.setText("异常报备");
        araContent.addTextChangedListener(this);
        id = getIntent().getStringExtra("id");

    }

    private void initList() {
        reportReasonAdapter = new ReportReasonAdapter(this, labelCenter);
        araListview.setAdapter(reportReasonAdapter);
        araListview.setOnItemClickListener(this);
    }

    @OnClick({R.id.title_back_ll, R.id.ara_cancel, R.id.ara_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.ara_cancel:
                finish();
                break;
            case R.id.ara_commit:
                commit();
                break;
        }
    }

    private void commit() {
        // The reason is trimmed first, so a reason made only of spaces counts as empty and
        // triggers the first toast.
        content = araContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            WinToast.toast(this, "请输入异常上报原因");
        } else if (TextUtils.isEmpty(type)) {
            WinToast.toast(this, "请选择异常报备类型");
        } else {
            Map<String, String> param = new ArrayMap<>();
            param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
            param.put("id", id);
            param.put("type", type);
            param.put("content", content);
            HttpHelper.postString(this, "https://api.example/deliveryman/app/order/abnormal", param, "ReportedAbnormalActivity",
                    new HttpHelper.HttpResult() {
                        @Override
                        public void onSuccess(String result) {
                            // Only the success callback is handled here. After the toast the
                            // screen closes.
                            WinToast.toast(getApplicationContext(), "异常报备成功");
                            finish();
                        }
                    });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter shows the trimmed length; for example, typing "  late " displays 4.
        araNum.setText(s.toString().trim().length() + "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // setClick marks the row in the adapter and the refresh redraws it. type then takes that
        // row's config id, so tapping another row replaces the earlier choice.
        reportReasonAdapter.setClick(position);
        reportReasonAdapter.notifyDataSetChanged();
        type = labelCenter.get(position).getId() + "";

    }
}
