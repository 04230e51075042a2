/*
 * Second step of setting or changing the pay password: it takes the verification code and the
 * first entry from the intent and collects a second entry. Only when both entries match does it
 * post the session id, code and password to the server. On success it marks a pay password as set
 * in preferences and closes both itself and the first-step screen.
 */
package com.branetra.gbdistribution.view.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.application.DisApplication;
import com.branetra.gbdistribution.customview.PasswordInputEdt;
import com.branetra.gbdistribution.customview.SixPwdView;
import com.branetra.gbdistribution.dialog.WinToast;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.base.BaseActivity;

import java.util.Map;

public class SetPayPwd2Activity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.aspp_title)
    TextView asppTitle;
    @BindView(R.id.edt_password)
    PasswordInputEdt edtPassword;
    @BindView(R.id.aspp_password)
    SixPwdView asppPassword;
    @BindView(R.id.aspp_next)
    Button asppNext;

    private String code;
    private String pwd;
    private String rePwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pwd2);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        code = getIntent().getStringExtra("code");
        pwd = getIntent().getStringExtra("pwd");
        // A stored PAY_PASSWORD of "2" means a password already exists, because commit saves "2"
        // after success, so the title reads as a change rather than a first setup.
        if (PreUtils.getStringPreference(this, PreUtils.PAY_PASSWORD).equals("2")) {
            titleText.setText("修改支付密码");
        } else {
            titleText.setText("设置支付密码");
        }

        // Only the PasswordInputEdt sets rePwd; asppPassword gets no listener on this screen.
        edtPassword.setOnInputOverListener(new PasswordInputEdt.onInputOverListener() {
            @Override
            public void onInputOver(String text) {
                rePwd = text;
            }
        });
    }

    @OnClick({R.id.title_back_ll, R.id.aspp_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.aspp_next:
                commit();
                break;
        }
    }

    //设置密码
    private void commit() {
        // An empty second entry or one that differs from pwd stops here, e.g. "123456" against
        // "123455" shows the mismatch toast and sends nothing.
        if (TextUtils.isEmpty(rePwd) || !pwd.equals(rePwd)) {
            WinToast.toast(this, "两次输入的密码不一致");
            return;
        }

        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        param.put("code", code);
        param.put("password", rePwd);
        HttpHelper.postString(this, "https://api.example/deliveryman/app/user/setPayPasswd", param, "SetPayPwdActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                WinToast.toast(getApplicationContext(), "密码设置成功");
                PreUtils.saveStringPreference(getApplicationContext(), PreUtils.PAY_PASSWORD, "2");
                finish();
                // Activity.toString starts with the class name, so this closes tracked
                // SetPayPwdActivity instances, while "SetPayPwd2Activity" does not contain that
                // text and is closed by the finish call above.
                for (int i = 0; i < DisApplication.listActivity.size(); i++) {
                    if (DisApplication.listActivity.get(i).toString().contains("SetPayPwdActivity")) {
                        DisApplication.listActivity.get(i).finish();
                    }
                }
            }
        });
    }
}
