package com.branetra.gbdistribution.view.activity.news;

import android.os.Bundle;
import android.widget.ImageView;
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

public class MsgDetailAty extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    String message_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        ButterKnife.bind(this);
        message_id = getIntent().getStringExtra("id");
        tvName.setText("消息详情");
        getDetail();
    }

    @OnClick(R.id.img_back)
    public void onClick() {
        finish();
    }


    void getDetail() {
        showLoadingDialog();
        HashMap<String, String> params = getHashMap();
        params.put("message_id",message_id);
        params.put("sessionid", PreUtils.getStringPreference(this,PreUtils.SESSIONID));
        HttpHelper.postString("https://api.example/deliveryman/app/user/getMessageDetail", params, "msg detail", new HttpHelper.HttpResultHasError() {
            @Override
            public void onSuccess(String result) {
                disLoadingDialog();
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if(status == 1){
                        JSONObject data = json.getJSONObject("data");
                        tvTime.setText(data.getString("addtime"));
                        tvTitle.setText(data.getString("title"));
                        tvContent.setText(data.getString("content"));
                    }else{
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
            }
        });
    }
}
