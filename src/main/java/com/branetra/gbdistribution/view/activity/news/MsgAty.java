package com.branetra.gbdistribution.view.activity.news;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.UserMsgData;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.MyJsonUtil;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.base.BaseActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgAty extends BaseActivity {

    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.tv_sys)
    TextView tvSys;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.ll_sys)
    LinearLayout llSys;

    private static MsgAty instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        ButterKnife.bind(this);
        instance = this;

    }

    @Override
    protected void onResume() {
        super.onResume();
        getMsg();
    }

    @OnClick({R.id.ll_sys, R.id.ll_order, R.id.img_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sys:
                Intent intent = new Intent(this, SystemMsgListAty.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_order:
                Intent intent2 = new Intent(this, OrderMsgListAty.class);
                intent2.putExtra("type", 2);
                startActivity(intent2);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    public static MsgAty getInstance() {
        return instance;
    }



    // Checks whether the given activity class is on top of the current task.
    public static boolean isForeground(Context context, Class cls) {
        boolean isForeground = false;
        if (context == null || TextUtils.isEmpty(cls.getName())) {
            return isForeground;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (cls.getName().equals(cpn.getClassName())) {
                return true;
            }

        }

        return isForeground;
    }

    public void getMsg() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        HttpHelper.postString("https://api.example/deliveryman/app/user/getNewMessageCount ", params, " msg count", new HttpHelper.HttpResultHasError() {
            @Override
            public void onSuccess(String result) {
                if (MyJsonUtil.checkJsonFormat(result, getApplicationContext())) {
                    Gson gson = new Gson();
                    UserMsgData userMsgData = gson.fromJson(result, UserMsgData.class);
                    UserMsgData.UserMsg userMsg = userMsgData.data;
                    if (userMsg.sTotal > 0) {
                        tvSys.setVisibility(View.VISIBLE);
                        tvSys.setText(userMsg.sTotal + "");
                    } else {
                        tvSys.setText("");
                        tvSys.setVisibility(View.GONE);
                    }
                    if (userMsg.oTotal > 0) {
                        tvOrder.setVisibility(View.VISIBLE);
                        tvOrder.setText(userMsg.oTotal + "");
                    } else {
                        tvOrder.setVisibility(View.GONE);
                        tvOrder.setText("");
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }
}
