/*
 * Withdrawal form: the user types an amount, picks a bank card on BankManageActivity and enters a
 * password. The withdraw button checks that an amount and a card are set and opens InputPwdDialog.
 * Its confirm callback posts the request with the amount saved at that moment. On success the
 * stored balance is lowered by that amount and the screen closes, so the wallet screen shows the
 * new balance when it resumes. A text watcher shows the clear button only while the amount field
 * has text.
 */
package com.branetra.gbdistribution.view.activity.wallet;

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
import com.branetra.gbdistribution.listener.InputPwdListener;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.InputPwdDialog;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.base.BaseActivity;

import java.math.BigDecimal;
import java.util.Map;

//提现申请
public class WithdrawalActivity extends BaseActivity implements TextWatcher, InputPwdListener {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.withdr_money)
    EditText withdrMoney;
    @BindView(R.id.img_clear_money)
    ImageView imgClearMoney;
    @BindView(R.id.withdr_bank)
    TextView withdrBank;
    @BindView(R.id.witdr_balance)
    TextView witdrBalance;
    /**
     * Balance text, read once from preferences. It is shown on screen, filled in by the
     * withdraw-all button and used as the base for the new balance.
     */
    private String amount;
    private String bank_name;
    /**
     * Set only by the bank picker's result; while it is empty, withdrawal stays blocked.
     */
    private String card_id;
    /**
     * Amount captured when the password dialog opens; confirm sends this value, not the field's
     * current text.
     */
    private String money;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        titleText.setText("提现申请");
        withdrMoney.addTextChangedListener(this);
        amount = PreUtils.getStringPreference(this, PreUtils.AMOUNT);
        witdrBalance.setText("钱包余额￥" + amount);

    }

    @OnClick({R.id.title_back_ll, R.id.withdr_bank, R.id.img_clear_money, R.id.all_withdr, R.id.withdr_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.withdr_bank:
                Intent intent = new Intent(this, BankManageActivity.class);
                intent.putExtra("type", "withdr");
                // Request code 17 is the one onActivityResult checks for.
                startActivityForResult(intent, 17);
                break;
            case R.id.img_clear_money:
                withdrMoney.setText("");
                break;
            case R.id.all_withdr:
                // Fills in the whole balance text as the amount.
                withdrMoney.setText(amount);
                break;
            case R.id.withdr_button:
                withdr();

                break;
        }
    }

    //弹出提现密码输入框
    private void withdr() {
        money = withdrMoney.getText().toString().trim();
        // Input made only of spaces trims to empty and counts as missing.
        if (TextUtils.isEmpty(money) || TextUtils.isEmpty(card_id)) {
            WinToast.toast(this, "提现信息不完整");
        } else {
            InputPwdDialog.showDialog(this, "请输入提现密码", this);
        }
    }

    //选择银行卡返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 17) {
            bank_name = data.getStringExtra("bank_name");
            card_id = data.getStringExtra("card_id");
            // An empty or missing bank name shows the placeholder in grey, and card_id is still
            // replaced by whatever came back.
            if (!TextUtils.isEmpty(bank_name)) {
                withdrBank.setText(bank_name);
                withdrBank.setTextColor(getResources().getColor(R.color.black_text));
            } else {
                withdrBank.setText("请选择");
                withdrBank.setTextColor(getResources().getColor(R.color.grey_line));
            }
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
        // Local value only; the money field is left for withdr to set.
        String money = withdrMoney.getText().toString().trim();
        if (!TextUtils.isEmpty(money)) {
            imgClearMoney.setVisibility(View.VISIBLE);
        } else {
            imgClearMoney.setVisibility(View.GONE);
        }
    }

    @Override
    public void confirm(String passWord) {
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        param.put("amount", money);
        param.put("card_id", card_id);
        param.put("password", passWord);
        HttpHelper.postString(this, "https://app.example/deliveryman/app/user/withdrawCash", param, "WithdrawalActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                // New balance is the old one minus the amount withdrawn, in decimal arithmetic:
                // "100.50" minus "20" stores "80.50" with no rounding.
                PreUtils.saveStringPreference(getApplicationContext(), PreUtils.AMOUNT, new BigDecimal(amount).subtract(new BigDecimal(money)).toString());
                WinToast.toast(getApplicationContext(), "提现申请提交成功");
                finish();
            }
        });
    }
}
