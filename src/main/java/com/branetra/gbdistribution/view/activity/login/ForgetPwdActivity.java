/*
 * Runs the first step of resetting or changing a login password. It loads an image captcha,
 * requests an SMS code for the mobile number, then verifies that code with the server. The "type"
 * extra picks the mode: "1" lets the user type the mobile number, and "2" fills it from
 * preferences and locks it. The commit button is enabled only while afterTextChanged accepts all
 * three inputs. A successful verification forwards mobile, code and type to RegistTwoActivity and
 * closes this screen. getSmsCode sends the captcha key saved by getImageCode, so the captcha
 * request has to succeed first.
 */
package com.branetra.gbdistribution.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.dialog.WinToast;
import com.branetra.gbdistribution.utils.CountDownTimerUtils;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity implements TextWatcher {


    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.edt_mobile)
    EditText edtMobile;
    @BindView(R.id.edt_sms_code)
    EditText edtSmsCode;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.get_sms_code)
    TextView getSmsCode;
    @BindView(R.id.local_code)
    ImageView localCode;
    @BindView(R.id.edt_code)
    EditText edtCode;
    /**
     * Read from the intent in initView and forwarded unchanged to RegistTwoActivity.
     */
    private String type;
    private String mobile;
    private String code;
    /**
     * Mirrors the enabled state set in afterTextChanged and gates commit in onViewClicked.
     */
    private boolean isOnclick = false;
    /**
     * Set when the captcha response arrives and sent alongside the typed captcha in getSmsCode; it
     * is null until the first captcha request succeeds.
     */
    private String key;
    private String local_code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        ButterKnife.bind(this);
        initView();
        // Loaded once on open; tapping the captcha image calls getImageCode again for a new image
        // and key.
        getImageCode();
    }


    private void getImageCode() {
        Map<String, String> param = new ArrayMap<>();
        HttpHelper.postString(this, "https://api.example/deliveryman/app/common/captcha", param, "RegistOneActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Each new captcha replaces the key, so text typed for an earlier image is
                    // sent with the newer key.
                    key = jsonObject.getString("key");
                    Picasso.with(getApplicationContext()).load(jsonObject.getString("image")).into(localCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        // Requires the "type" extra. A value other than "1" or "2" leaves the title unset and the
        // mobile field without a watcher.
        if (type.equals("1")) {
            titleText.setText("忘记密码");
            edtMobile.addTextChangedListener(this);
            edtMobile.setFocusable(true);
        } else if (type.equals("2")) {
            titleText.setText("修改登录密码");
            // In this mode the mobile field has no watcher, but afterTextChanged still reads it
            // whenever the other two fields change.
            edtMobile.setText(PreUtils.getStringPreference(this, PreUtils.MOBILE));
            edtMobile.setFocusable(false);
        }
        edtCode.addTextChangedListener(this);
        edtSmsCode.addTextChangedListener(this);
    }

    @OnClick({R.id.title_back_ll, R.id.get_sms_code, R.id.tv_commit, R.id.local_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.local_code:
                getImageCode();
                break;
            case R.id.get_sms_code:
                getSmsCode();
                break;
            case R.id.tv_commit:
                if (isOnclick) {
                    commit();
                }
                break;
        }
    }

    private void commit() {
        // Stored in fields so the asynchronous success callback forwards exactly the values that
        // were sent for verification.
        mobile = edtMobile.getText().toString().trim();
        code = edtSmsCode.getText().toString().trim();
        Map<String, String> param = new ArrayMap<>();
        param.put("mobile", mobile);
        param.put("code", code);
        HttpHelper.postString(this, "https://api.example/deliveryman/app/user/verifyMobileCode", param, "ForgetPwdActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                // Reached only when HttpHelper reports success; the next screen receives the code
                // that was just verified.
                Intent intent = new Intent(ForgetPwdActivity.this, RegistTwoActivity.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra("code", code);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
            }
        });
    }

    private void getSmsCode() {
        mobile = edtMobile.getText().toString().trim();
        local_code = edtCode.getText().toString().trim();
        // Only an 11-character mobile number is sent; anything else shows the "enter phone number"
        // toast and makes no request.
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            Map<String, String> param = new ArrayMap<>();
            param.put("mobile", mobile);
            // The request always sends type "2", whichever mode the screen is in.
            param.put("type", "2");
            param.put("code", local_code);
            param.put("key", key);
            HttpHelper.postString(this, "https://api.example/deliveryman/app/user/getVerifyCode", param, "ForgetPwdActivity", new HttpHelper.HttpResult() {
                @Override
                public void onSuccess(String result) {
                    // The countdown runs on the get-code view for 60 s with 1 s ticks, and starts
                    // only after the server accepts the request.
                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(ForgetPwdActivity.this, getSmsCode, 60000, 1000);
                    countDownTimerUtils.start();
                }
            });
        } else {
            WinToast.toast(this, "请输入手机号");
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
        // Every watched edit re-reads all three fields and re-evaluates the whole form. For
        // example, an 11-character mobile, SMS code "1234" and captcha "ab12" enable the button,
        // and clearing any one disables it again.
        String mobile = edtMobile.getText().toString().trim();
        String code = edtSmsCode.getText().toString().trim();
        String local_code = edtCode.getText().toString().trim();
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11 && !TextUtils.isEmpty(code) && code.length() >= 4 && !TextUtils.isEmpty(local_code) && local_code.length() >= 4) {
            tvCommit.setBackgroundResource(R.drawable.bg_btn_black);
            tvCommit.setEnabled(true);
            isOnclick = true;
        } else {
            tvCommit.setBackgroundResource(R.drawable.bg_btn_gray);
            tvCommit.setEnabled(false);
            isOnclick = false;
        }
    }

}
