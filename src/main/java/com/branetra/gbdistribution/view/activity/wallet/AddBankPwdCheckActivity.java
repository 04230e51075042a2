/*
 * Checks the user's six-character pay password before a bank card can be added. The password can
 * arrive from either of two input views: the PasswordInputEdt through its input-over callback, or
 * the SixPwdView through onInputComplete. Both paths drop anything not exactly six characters
 * before calling invalite. A successful check opens AddBankActivity and finishes this screen.
 */
package com.branetra.gbdistribution.view.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.customview.PasswordInputEdt;
import com.branetra.gbdistribution.customview.SixPwdView;
import com.branetra.gbdistribution.dialog.WinToast;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.base.BaseActivity;

import java.util.Map;

public class AddBankPwdCheckActivity extends BaseActivity implements SixPwdView.SixPwdListener {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.edt_password)
    PasswordInputEdt edtPassword;
    @BindView(R.id.check_password)
    SixPwdView checkPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_pwd_check);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleText.setText("身份验证");
        checkPassword.setListener(this);
        edtPassword.setOnInputOverListener(new PasswordInputEdt.onInputOverListener() {
            @Override
            public void onInputOver(String text) {
                Log.e("mohao", "pwd input over");
                // TextUtils.isEmpty also covers null, so the length test never runs on a null
                // text.
                if (TextUtils.isEmpty(text) || text.length() != 6) {
                    return;
                }
                invalite(text);
            }
        });
    }

    @OnClick(R.id.title_back_ll)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onInputComplete(String passWord) {
        // The same six-character rule as the other input path, so a partial entry sends nothing.
        if (passWord.length() != 6) {
            return;
        }
        invalite(passWord);
    }

    /**
     * 验证密码
     *
     * @param passWord
     */
    private void invalite(String passWord) {
        // The password is sent with the stored session id. Only onSuccess is given, so this screen
        // reacts only to a successful verification.
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        param.put("password", passWord);
        HttpHelper.postString(this, "https://api.delivery.example/deliveryman/app/user/verifyPayPassword", param, "AddBankPwdCheckActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                WinToast.toast(getApplicationContext(), "验证成功");
                startActivity(new Intent(AddBankPwdCheckActivity.this, AddBankActivity.class));
                // Finishing after starting AddBankActivity takes this screen off the back stack,
                // so the next add needs a fresh check.
                finish();
            }
        });
    }
}
