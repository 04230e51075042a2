/*
 * This is the first step of setting or changing the payment password: the user proves control of
 * the bound mobile number with an SMS code. initView chooses the title and masks the number.
 * getSmsCode asks the server to send a code and then starts a countdown on the code button. next
 * verifies the typed code with the server before opening SetPayPwdActivity with it. Both requests
 * reuse the number that initView reads once into mobile.
 */
package com.branetra.gbdistribution.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.dialog.WinToast;
import com.branetra.gbdistribution.utils.CountDownTimerUtils;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.HttpUtils;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.base.BaseActivity;

import java.util.Map;

/**
 * 设置/修改支付密码：先验证绑定手机的短信验证码
 */
public class ModifyPayPwdActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.ampp_mobile)
    TextView amppMobile;
    @BindView(R.id.edt_sms_code)
    EditText edtSmsCode;
    @BindView(R.id.get_sms_code)
    TextView getSmsCode;

    private String mobile;
    /**
     * Kept in a field so the verification callback can pass the checked code on to
     * SetPayPwdActivity.
     */
    private String code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pay_pwd);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Only a stored value of "2" gives the change title; any other value is treated as a
        // first-time setup.
        if (PreUtils.getStringPreference(this, PreUtils.PAY_PASSWORD).equals("2")) {
            titleText.setText("修改支付密码");
        } else {
            titleText.setText("设置支付密码");
        }
        mobile = PreUtils.getStringPreference(this, PreUtils.MOBILE);
        // 中间四位隐藏，如 13800138000 显示为 138****8000
        if (mobile.length() == 11) {
            amppMobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(7));
        } else {
            // Numbers of any other length are shown unmasked.
            amppMobile.setText(mobile);
        }
    }

    @OnClick({R.id.title_back_ll, R.id.get_sms_code, R.id.ampp_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.get_sms_code:
                getSmsCode();
                break;
            case R.id.ampp_next:
                next();
                break;
        }
    }

    private void getSmsCode() {
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        param.put("mobile", mobile);
        param.put("type", "3");
        HttpHelper.postString(this, HttpUtils.GETVERIFYCODE, param, "ModifyPayPwdActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                // Created only in onSuccess, so the countdown starts only after the server has
                // accepted the request. It runs on the getSmsCode button with 60000 and 1000.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(ModifyPayPwdActivity.this, getSmsCode, 60000, 1000);
                countDownTimerUtils.start();
            }
        });
    }

    private void next() {
        code = edtSmsCode.getText().toString().trim();
        // Codes shorter than four characters get the same prompt as an empty field and send no
        // request.
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            WinToast.toast(this, "请输入验证码");
            return;
        }
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        param.put("mobile", mobile);
        param.put("code", code);
        HttpHelper.postString(this, HttpUtils.VERIFYMOBILECODE, param, "ModifyPayPwdActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                Intent intent = new Intent(ModifyPayPwdActivity.this, SetPayPwdActivity.class);
                intent.putExtra("code", code);
                startActivity(intent);
                // Finishing here means Back from the password screen skips this verification step.
                finish();
            }
        });
    }
}
