/*
 * First step of setting the pay password: it reads the verification code from the intent and keeps
 * the latest complete entry from either input view in `pwd`. The next button passes the code and
 * that entry to SetPayPwd2Activity. This screen stays open until the second step closes it after
 * the server accepts the password.
 */
package com.branetra.gbdistribution.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.customview.PasswordInputEdt;
import com.branetra.gbdistribution.customview.SixPwdView;
import com.branetra.gbdistribution.dialog.WinToast;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.base.BaseActivity;

public class SetPayPwdActivity extends BaseActivity {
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pwd);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        code = getIntent().getStringExtra("code");
        if (PreUtils.getStringPreference(this, PreUtils.PAY_PASSWORD).equals("2")) {
            titleText.setText("修改支付密码");
        } else {
            titleText.setText("设置支付密码");
        }

        // Both listeners write the same field, so the view that reported last decides the password
        // sent on.
        asppPassword.setListener(new SixPwdView.SixPwdListener() {
            @Override
            public void onInputComplete(String passWord) {
                pwd = passWord;
            }
        });

        edtPassword.setOnInputOverListener(new PasswordInputEdt.onInputOverListener() {
            @Override
            public void onInputOver(String text) {
                pwd = text;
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
                next();
                break;
        }
    }

    private void next() {
        // Next is blocked until one input view has reported a complete entry.
        if (TextUtils.isEmpty(pwd)){
            WinToast.toast(this,"您还没有设置支付密码");
            return;
        }
        Intent intent=new Intent(this,SetPayPwd2Activity.class);
        intent.putExtra("code",code);
        intent.putExtra("pwd",pwd);
        // This activity is not finished here; SetPayPwd2Activity closes it once the password is
        // saved.
        startActivity(intent);
    }
}
