/*
 * Wallet home screen: it shows the stored balance and leads to fund details, bank card management,
 * the withdrawal rules page and the withdrawal form. The balance and the pay-password flag are
 * re-read from preferences in onResume. Withdrawing opens the form only when that flag is "2".
 * Otherwise a ConfirmDialog offers to set a password, and its buttons come back through doConfirm
 * and doCancel. The rules page is fetched from the server and passed as text to a web view screen.
 */
package com.branetra.gbdistribution.view.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.dialog.ConfirmDialog;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.activity.my.ModifyPayPwdActivity;
import com.branetra.gbdistribution.view.activity.webview.WebViewActivity;
import com.gyf.barlibrary.ImmersionBar;

import java.util.Map;

//我的钱包
public class MyWalletActivity extends AppCompatActivity implements ConfirmDialog.ClickListenerInterface {


    @BindView(R.id.wallet_balance)
    TextView walletBalance;
    /**
     * Stored pay-password flag; "2" is the only value that opens the withdrawal form.
     */
    private String state;
    /**
     * Built anew for each withdraw attempt made without a password; the dialog callbacks dismiss
     * the latest one.
     */
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, because window features must be requested
        // before content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    private void initView() {

        // Both are read on every resume, so a withdrawal or a pay password just set shows.
        walletBalance.setText(PreUtils.getStringPreference(this, PreUtils.AMOUNT));
        state = PreUtils.getStringPreference(this, PreUtils.PAY_PASSWORD);
    }

    @OnClick({R.id.wallet_back_ll, R.id.wallet_right_text, R.id.bank_manage, R.id.withdr_intr, R.id.withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wallet_back_ll:
                finish();
                break;
            case R.id.wallet_right_text:
                startActivity(new Intent(this, CapitalDetailsActivity.class));
                break;
            case R.id.bank_manage:
                Intent intent = new Intent(this, BankManageActivity.class);
                // "wallet" tells the bank screen it was opened from here; the withdrawal form
                // passes "withdr" instead.
                intent.putExtra("type", "wallet");
                startActivity(intent);
                break;
            case R.id.withdr_intr:
                getWithdr();
                break;
            case R.id.withdraw:
                if (state.equals("2")) {
                    startActivity(new Intent(this, WithdrawalActivity.class));
                } else {
                    confirmDialog = new ConfirmDialog(this, "您还没有设置提现密码，去设置？","确定", "以后再说");
                    confirmDialog.setClicklistener(this);
                    confirmDialog.show();
                }
                break;
        }
    }

    //提现说明
    private void getWithdr() {
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        // The server reply is handed unchanged as "data" to the web view, together with a fixed
        // title.
        HttpHelper.postString(this, "https://app.example/deliveryman/app/common/withdraw", param, "MyWalletActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                Intent intent = new Intent(MyWalletActivity.this, WebViewActivity.class);
                intent.putExtra("title", "提现说明");
                intent.putExtra("data", result);
                startActivity(intent);
            }
        });
    }

    @Override
    public void doConfirm() {
        confirmDialog.dismiss();
        // Goes to the pay-password screen; when it returns, onResume reads the flag again.
        startActivity(new Intent(this, ModifyPayPwdActivity.class));
    }

    @Override
    public void doCancel() {
        confirmDialog.dismiss();
    }
}
