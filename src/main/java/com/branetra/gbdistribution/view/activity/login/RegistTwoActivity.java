/*
 * Second registration step, where the user sets a password: it takes mobile, SMS code and a type
 * from the launching intent. The two password fields gate the commit button on a trimmed length of
 * at least 6. commit() then checks that both match and picks an endpoint by type. Type "regist"
 * registers, stores mobile and password through PreUtils and returns RESULT_OK. Any other type
 * posts to the forgot-password endpoint, whose success handling then branches on "1" or "2".
 */
package com.branetra.gbdistribution.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputType;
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
import com.branetra.gbdistribution.utils.AlertDialogUtils;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.base.BaseActivity;

import java.util.Map;

public class RegistTwoActivity extends BaseActivity implements TextWatcher {


    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.edt_confirm)
    EditText edtConfirm;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.pwd_is_visible)
    ImageView pwdIsVisible;
    @BindView(R.id.pwd_is_visible1)
    ImageView pwdIsVisible1;
    /**
     * mobile, code and type come from the intent in initView; pwd and rePwd are set in commit()
     * and read later by the regist() and forget() requests.
     */
    private String mobile;
    private String pwd;
    private String rePwd;
    private String code;
    private String type;
    /**
     * True while the first field is masked; each tap on its eye icon flips it and the input type.
     */
    private boolean isUnVis = true;
    /**
     * Same as isUnVis, for the confirm field and its own icon.
     */
    private boolean isUnVis1 = true;
    private boolean isOnclick = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_two);
        ButterKnife.bind(this);
        initView();
    }

    protected void initView() {
        titleText.setText("设置密码");
        edtPwd.addTextChangedListener(this);
        edtConfirm.addTextChangedListener(this);
        Intent intent = getIntent();
        // RegistOneActivity sends type "regist"; values from other launchers fall through to
        // forget() in commit().
        mobile = intent.getStringExtra("mobile");
        code = intent.getStringExtra("code");
        type = intent.getStringExtra("type");
    }

    @OnClick({R.id.title_back_ll, R.id.tv_commit, R.id.pwd_is_visible, R.id.pwd_is_visible1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.tv_commit:
                if (isOnclick)
                    commit();
                break;
            case R.id.pwd_is_visible:
                if(isUnVis) {
                    isUnVis = false;
                    edtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwdIsVisible.setImageResource(R.mipmap.visible);
                    // setSelection puts the cursor back at the end of the text after the input
                    // type change.
                    edtPwd.setSelection(edtPwd.getText().toString().length());
                }else {
                    isUnVis = true;
                    edtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdIsVisible.setImageResource(R.mipmap.unvisble);
                    edtPwd.setSelection(edtPwd.getText().toString().length());
                }
                break;
            case R.id.pwd_is_visible1:
                if(isUnVis1) {
                    isUnVis1 = false;
                    edtConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwdIsVisible1.setImageResource(R.mipmap.visible);
                    edtConfirm.setSelection(edtConfirm.getText().toString().length());
                }else {
                    isUnVis1 = true;
                    edtConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdIsVisible1.setImageResource(R.mipmap.unvisble);
                    edtConfirm.setSelection(edtConfirm.getText().toString().length());
                }
                break;
        }
    }

    private void commit() {
        pwd = edtPwd.getText().toString().trim();
        rePwd = edtConfirm.getText().toString().trim();
        // Example: "abc123" and "abc124" pass the length gate but differ, so the mismatch toast is
        // shown and no request is sent.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(rePwd)) {
            WinToast.toast(this, "密码不能为空");
            return;
        } else if (!pwd.equals(rePwd)) {
            WinToast.toast(this, "密码输入不一致，请重新输入");
            return;
        }
        // Only the exact string "regist" registers; every other type goes to the forgot-password
        // flow.
        if (type.equals("regist")) {
            regist();
        } else
            forget();
    }

    /**
     * Sends the password twice, as "password" and "re_password", with the mobile and SMS code.
     */
    private void regist() {
        Map<String, String> param = new ArrayMap<>();
        param.put("mobile", mobile);
        param.put("code", code);
        param.put("password", pwd);
        param.put("re_password", rePwd);
        HttpHelper.postString(this, "https://appserver.example/deliveryman/app/user/register", param, "RegistTwoActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                // On success the mobile and password are stored through PreUtils before the result
                // is set.
                PreUtils.saveStringPreference(getApplicationContext(), PreUtils.MOBILE, mobile);
                PreUtils.saveStringPreference(getApplicationContext(), PreUtils.PASSWORD, pwd);
                WinToast.toast(RegistTwoActivity.this, "恭喜您，注册成功！");
                // RegistOneActivity forwards this RESULT_OK to its own caller.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * After success, type "1" just closes this screen. Type "2" saves the new password, then shows
     * an alert whose confirm button opens LoginActivity, calls PreUtils.logout and finishes. Any
     * other type leaves the screen open.
     */
    private void forget() {
        Map<String, String> param = new ArrayMap<>();
        param.put("mobile", mobile);
        param.put("code", code);
        param.put("password", pwd);
        param.put("re_password", rePwd);
        HttpHelper.postString(this, "https://appserver.example/deliveryman/app/user/forgetPassword", param, "RegistTwoActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                if (type.equals("1")) {
                    finish();
                } else if (type.equals("2")) {
                    PreUtils.saveStringPreference(getApplicationContext(), PreUtils.PASSWORD, pwd);
                    AlertDialogUtils.showAlert(RegistTwoActivity.this, "温馨提示", "登录密码修改成功，请重新登录", new AlertDialogUtils.AlertDialogUtilsListener() {
                        @Override
                        public void alertConfim() {
                            // LoginActivity is started before logout and finish(), so the login
                            // screen replaces this one.
                            startActivity(new Intent(RegistTwoActivity.this, LoginActivity.class));
                            PreUtils.logout(RegistTwoActivity.this);
                            finish();
                        }
                    });
                }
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
     * Both fields need a trimmed length of at least 6; for example "abc123" with "abc12" keeps the
     * button grey. Whether they match is checked only in commit().
     */
    @Override
    public void afterTextChanged(Editable s) {
        String pwd = edtPwd.getText().toString().trim();
        String confirm = edtConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6
                || TextUtils.isEmpty(confirm) || confirm.length() < 6) {
            tvCommit.setBackgroundResource(R.drawable.bg_btn_gray);
            tvCommit.setEnabled(false);
            isOnclick = false;
        } else {
            tvCommit.setBackgroundResource(R.drawable.bg_btn_black);
            tvCommit.setEnabled(true);
            isOnclick = true;
        }
    }
}
