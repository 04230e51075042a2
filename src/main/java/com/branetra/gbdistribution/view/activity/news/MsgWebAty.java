package com.branetra.gbdistribution.view.activity.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.base.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgWebAty extends BaseActivity {

    @BindView(R.id.title_text)
    TextView tvTitle;
    @BindView(R.id.webview)
    WebView webView;
    String id;
    @BindView(R.id.ll_network_error)
    LinearLayout llNetworkError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        tvTitle.setText("消息详情");
        id = getIntent().getStringExtra("id");
        getDetail();
    }


    public void getDetail() {
        showLoadingDialog();
        HashMap<String, String> param = getHashMap();
        param.put("id", id);
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        HttpHelper.postString("https://api.example/deliveryman/app/user/getMessageDetail", param, "msg detail", new HttpHelper.HttpResultHasError() {
            @Override
            public void onSuccess(String result) {
                disLoadingDialog();
                llNetworkError.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == 1) {
                        webView.loadDataWithBaseURL(null, json.getString("data"), "text/html", "utf-8", null);
                    } else {
                        showToast(json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                disLoadingDialog();
                showNetErrorToast();
                llNetworkError.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.title_back_ll, R.id.tv_refresh})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.tv_refresh:
                getDetail();
                break;
        }
    }
}
