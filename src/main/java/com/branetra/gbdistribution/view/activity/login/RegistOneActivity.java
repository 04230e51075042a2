/*
 * First step of phone-number registration: on create it fetches a captcha image and its key, then
 * lets the user request an SMS code once an 11-character mobile and the captcha text are entered.
 * Each edit to the three fields re-checks their lengths, which enables or greys out the next
 * button. Tapping next checks protocol agreement, verifies mobile and SMS code with the server,
 * then opens RegistTwoActivity for a result. Whatever result code that screen returns is passed
 * back to this screen's caller before it closes. The captcha key must arrive before the SMS
 * request, because that request sends it.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.branetra.gbdistribution.view.activity.webview.WebViewActivity;
import com.branetra.gbdistribution.view.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistOneActivity extends BaseActivity implements TextWatcher {


    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.edt_mobile)
    EditText edtMobile;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.local_code)
    ImageView localCode;
    @BindView(R.id.edt_sms_code)
    EditText edtSmsCode;
    @BindView(R.id.get_sms_code)
    TextView getSmsCode;
    @BindView(R.id.agree_protocal)
    CheckBox agreeProtocal;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Snapshots of the trimmed field text, taken by next() and getSmsCode(); the callback in
     * next() reads mobile and code from here, so the second screen gets the values that were sent
     * for verification.
     */
    private String local_code;
    private String mobile;
    private String code;
    /**
     * Captcha key from the latest captcha response, sent with the SMS-code request; it stays null
     * until a response has been parsed.
     */
    private String key;
    /**
     * Mirrors the button state set in afterTextChanged; onViewClicked checks it before calling
     * next().
     */
    private boolean isOnclick = false;
    /**
     * Starts true and is overwritten by the checkbox listener on each change.
     */
    private boolean isAgree = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_one);
        ButterKnife.bind(this);
        initView();
        // Requesting the captcha right away lets key be filled before the user can ask for an SMS
        // code.
        getImageCode();
    }

    /**
     * Posts with no parameters; on success it stores the "key" field and loads the "image" URL
     * into localCode with Picasso. Tapping the image calls this again, replacing key. A JSON parse
     * error only prints the stack trace, so the old key and image stay.
     */
    private void getImageCode(){
        Map<String, String> param = new ArrayMap<>();
        HttpHelper.postString(this, "https://appserver.example/deliveryman/app/common/captcha", param, "RegistOneActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    key = jsonObject.getString("key");
                    Picasso.with(getApplicationContext()).load(jsonObject.getString("image")).into(localCode);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void initView() {
        titleText.setText("快速注册");
        // One watcher for all three fields, because afterTextChanged re-reads every field rather
        // than the edited one.
        edtCode.addTextChangedListener(this);
        edtMobile.addTextChangedListener(this);
        edtSmsCode.addTextChangedListener(this);
        //添加监听
        agreeProtocal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    isAgree = true;
                }else{
                    isAgree = false;
                }
            }
        });
    }

    @OnClick({R.id.title_back_ll,R.id.local_code,R.id.get_sms_code, R.id.tv_next,R.id.protocal_content})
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
            case R.id.tv_next:
                // Calls next() only when afterTextChanged last found all fields valid.
                if (isOnclick)
                    next();
                break;
            case R.id.protocal_content:
                getProtocal();
                break;
        }
    }

    /**
     * The raw response body is handed to WebViewActivity as the "data" extra, with a fixed title.
     */
    private void getProtocal(){
        Map<String, String> param = new ArrayMap<>();
        HttpHelper.postString(this, "https://appserver.example/deliveryman/app/common/agreement", param, "RegistOneActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                Intent intent = new Intent(RegistOneActivity.this, WebViewActivity.class);
                intent.putExtra("title", "注册协议");
                intent.putExtra("data", result);
                startActivity(intent);
            }
        });
    }

    private void next() {
        mobile = edtMobile.getText().toString().trim();
        code = edtSmsCode.getText().toString().trim();
        local_code = edtCode.getText().toString().trim();
        // The agreement check runs before any request, so nothing is sent while the checkbox is
        // unticked.
        if(!isAgree){
            WinToast.toast(this,"请阅读并同意注册协议");
            return;
        }
        Map<String, String> param = new ArrayMap<>();
        param.put("mobile", mobile);
        param.put("code", code);
        HttpHelper.postString(this, "https://appserver.example/deliveryman/app/user/verifyMobileCode", param, "RegistOneActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                Intent intent = new Intent(RegistOneActivity.this, RegistTwoActivity.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra("code", code);
                intent.putExtra("type", "regist");
                // Request code 1 is the one onActivityResult matches to relay the result.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * The mobile must be exactly 11 characters, with no digit check, and the captcha text
     * non-empty; otherwise a toast is shown and nothing is sent. The request carries type "1", the
     * typed captcha and the stored key.
     */
    private void getSmsCode() {
        mobile = edtMobile.getText().toString().trim();
        local_code = edtCode.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            WinToast.toast(this, "请输入手机号");
            return;
        } else if (TextUtils.isEmpty(local_code)) {
            WinToast.toast(this, "请输入图形验证码");
            return;
        }
        Map<String, String> param = new ArrayMap<>();
        param.put("mobile", mobile);
        param.put("type", "1");
        param.put("code", local_code);
        param.put("key", key);
        HttpHelper.postString(this, "https://appserver.example/deliveryman/app/user/getVerifyCode", param, "RegistOneActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                // The countdown runs on the getSmsCode view: 60 * 1000 = 60000 ms in 1000 ms
                // steps, so 60 ticks.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(RegistOneActivity.this, getSmsCode, 60 * 1000, 1000);
                countDownTimerUtils.start();
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Example: mobile "13800000000" (11 chars), SMS code "1234" and captcha "ab1c" enable the
     * button; shorten the captcha to "abc" (under 4) and it turns grey and disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String mobile = edtMobile.getText().toString().trim();
        String code = edtSmsCode.getText().toString().trim();
        String local_code = edtCode.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11
                || TextUtils.isEmpty(code) || code.length() < 4
                ||TextUtils.isEmpty(local_code)||local_code.length()<4) {
            tvNext.setBackgroundResource(R.drawable.bg_btn_gray);
            tvNext.setEnabled(false);
            isOnclick = false;
        } else {
            tvNext.setBackgroundResource(R.drawable.bg_btn_black);
            tvNext.setEnabled(true);
            isOnclick = true;
        }
    }
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegistTwoActivity returns RESULT_OK after a successful registration; this relays that
        // code and closes, so the caller lands back on its own screen.
        if (requestCode == 1) {
            setResult(resultCode);
            finish();
        }
    }
}
