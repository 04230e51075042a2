/*
 * Login screen that prefills the saved mobile number and password, checks both fields, posts them
 * to the login endpoint and, on success, stores the returned session id, push code and the
 * credentials before starting MainActivity in a fresh task. Registration is started for a result
 * with request code 1, and a RESULT_OK reply refills the fields from preferences; the
 * forgot-password screen is opened with type 1. The mobile and pwd fields carry the trimmed input
 * from login into the asynchronous success callback.
 */
package com.branetra.gbdistribution.view.activity.login;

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
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.HttpUtils;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.edt_mobile)
    EditText edtMobile;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;

    /**
     * Set in login and read in the callback, so the saved values match what was sent even if the
     * fields are edited meanwhile.
     */
    private String mobile;
    private String pwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView so the views exist, and precede setUser, which uses
        // them.
        ButterKnife.bind(this);
        titleText.setText("登录");
        setUser();
    }

    /**
     * 填入注册或上次登录保存的手机号和密码
     */
    private void setUser() {
        edtMobile.setText(PreUtils.getStringPreference(this, PreUtils.MOBILE));
        edtPwd.setText(PreUtils.getStringPreference(this, PreUtils.PASSWORD));
        // Puts the cursor after the prefilled number, e.g. at position 11 for an 11-digit number.
        edtMobile.setSelection(edtMobile.getText().length());
    }

    @OnClick({R.id.tv_login, R.id.tv_regist, R.id.tv_forget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_regist:
                // Request code 1 is matched again in onActivityResult to refill the fields after
                // registration.
                startActivityForResult(new Intent(this, RegistOneActivity.class), 1);
                break;
            case R.id.tv_forget:
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                // The type extra is sent as the string 1, not an int.
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
        }
    }

    private void login() {
        // Both values are trimmed, so input made only of spaces counts as empty.
        mobile = edtMobile.getText().toString().trim();
        pwd = edtPwd.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            WinToast.toast(this, "请输入手机号");
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            WinToast.toast(this, "请输入密码");
            return;
        }
        hideSoftInput();
        Map<String, String> param = new ArrayMap<>();
        param.put("mobile", mobile);
        param.put("password", pwd);
        HttpHelper.postString(this, HttpUtils.LOGIN, param, "LoginActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    HashMap<String, String> hashMap = new HashMap<>();
                    // getString makes sessionid required: when it is missing the catch shows the
                    // failure toast and nothing is saved, while optString lets push_code fall back
                    // to an empty string.
                    hashMap.put(PreUtils.SESSIONID, jsonObject.getString("sessionid"));
                    hashMap.put(PreUtils.PUSH_CODE, jsonObject.optString("push_code"));
                    hashMap.put(PreUtils.MOBILE, mobile);
                    hashMap.put(PreUtils.PASSWORD, pwd);
                    // Everything is saved before MainActivity starts, so the new session id is
                    // already stored when that screen opens.
                    PreUtils.saveHashMap2Preference(getApplicationContext(), hashMap);
                    // 清掉会话失效前留下的页面
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity of the old task, so back
                    // from MainActivity does not return to earlier screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    WinToast.toast(LoginActivity.this, "登录失败，请稍后再试");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功时RegistTwoActivity已保存手机号和密码，RegistOneActivity把结果原样带回
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setUser();
        }
    }
}
