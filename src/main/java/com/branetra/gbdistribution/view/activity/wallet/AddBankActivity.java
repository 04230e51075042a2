/*
 * Collects a bank card to bind. The holder name and mobile are prefilled from stored preferences
 * and locked. The bank is picked on BankListActivity, and the card number is typed or scanned with
 * ScanCamera and then checked on CheckBankCardActivity. Each returned screen reports through
 * onActivityResult under its own request code: 19 for the bank list, 17 for the scan and 18 for
 * the check. One TextWatcher on all four fields decides whether confirmation is allowed, and the
 * isOnclick flag it sets gates cimmit, which posts the card and closes the screen on success.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.dialog.WinToast;
import com.branetra.gbdistribution.utils.HttpHelper;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.base.BaseActivity;
import com.wintone.smartvision_bankCard.ScanCamera;

import java.util.Map;

public class AddBankActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.bank_user_name)
    EditText bankUserName;
    @BindView(R.id.bank_user_mobile)
    EditText bankUserMobile;
    @BindView(R.id.bank_name)
    TextView bankName;
    @BindView(R.id.bank_code)
    EditText bankCode;
    @BindView(R.id.confirm_add)
    TextView confirmAdd;
    /**
     * Holds the enabled state of confirmAdd as last computed by afterTextChanged; onViewClicked
     * submits only while it is true.
     */
    private boolean isOnclick = false;
    /**
     * Set only from the bank list result, so it stays null until a bank is picked. A result
     * without a bank_id extra also clears it, because getStringExtra returns null for a missing
     * extra.
     */
    private String bank_id;
    private String code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleText.setText("添加银行卡");
        //监听EditText的变化
        bankUserName.addTextChangedListener(this);
        bankUserMobile.addTextChangedListener(this);
        bankCode.addTextChangedListener(this);
        bankName.addTextChangedListener(this);
        bankUserName.setText(PreUtils.getStringPreference(this, PreUtils.NAME));
        bankUserMobile.setText(PreUtils.getStringPreference(this, PreUtils.MOBILE));
        //禁止编辑用户名和电话号码
        bankUserName.setFocusable(false);
        bankUserMobile.setFocusable(false);
    }

    @OnClick({R.id.title_back_ll, R.id.bank_name, R.id.bank_scan, R.id.confirm_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            case R.id.bank_name:
                Intent intent = new Intent(this, BankListActivity.class);
                startActivityForResult(intent, 19);
                break;
            case R.id.bank_scan:
                Intent intentTack = new Intent(AddBankActivity.this, ScanCamera.class);
                startActivityForResult(intentTack, 17);
                break;
            case R.id.confirm_add:
                // Clicks are ignored here while the field rules are unmet, as well as by the
                // disabled button.
                if (isOnclick) {
                    cimmit();
                }
                break;
        }
    }

    /**
     * 提交数据
     */
    private void cimmit() {
        code = bankCode.getText().toString().trim();
        // bank_id is checked on its own because the watcher sees only the displayed bank name, not
        // whether an id came back with it.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(bank_id)) {
            WinToast.toast(this, "信息填写不完整");
            return;
        }
        Map<String, String> param = new ArrayMap<>();
        param.put("sessionid", PreUtils.getStringPreference(this, PreUtils.SESSIONID));
        param.put("bank_id", bank_id);
        param.put("code", code);
        // This screen always sends the id as "0", along with the chosen bank and the trimmed card
        // number.
        param.put("id", "0");
        HttpHelper.postString(this, "https://api.delivery.example/deliveryman/app/user/saveBankCard", param, "AddBankActivity", new HttpHelper.HttpResult() {
            @Override
            public void onSuccess(String result) {
                WinToast.toast(getApplicationContext(), "银行卡绑定成功");
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled scan, leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 17) {
                Intent intent = new Intent(AddBankActivity.this, CheckBankCardActivity.class);
                // The scanned image pixels and recognised characters are passed on to
                // CheckBankCardActivity under the same extra names.
                int[] pixR = data.getIntArrayExtra("PicR");
                char[] strR = data.getCharArrayExtra("StringR");
                intent.putExtra("PicR", pixR);
                intent.putExtra("StringR", strR);
                startActivityForResult(intent, 18);
            } else if (requestCode == 18) {
                // Setting bankCode fires the watcher, so a returned number of 16 or more
                // characters can enable confirmation at once.
                if (!TextUtils.isEmpty(data.getStringExtra("code"))) {
                    bankCode.setText(data.getStringExtra("code"));
                }
            } else if (requestCode == 19) {
                // This is assigned before the name is checked, so a result carrying only the
                // placeholder name also drops any bank chosen earlier.
                bank_id = data.getStringExtra("bank_id");
                if (!TextUtils.isEmpty(data.getStringExtra("bank_name"))) {
                    // The placeholder goes in as a hint, not text; the bank shown before is cleared.
                    if (data.getStringExtra("bank_name").equals("请选择银行")) {
                        bankName.setText("");
                        bankName.setHint(data.getStringExtra("bank_name"));
                    } else {
                        bankName.setText(data.getStringExtra("bank_name"));
                    }
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after an edit to any watched field and re-reads all four, so it does not matter which
     * field changed. Trimming keeps surrounding spaces out of the lengths. Example: with an
     * 11-character mobile, a 2-character name and a chosen bank, a 15-character card number leaves
     * the button gray and disabled; the 16th character turns it black and sets isOnclick.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String name = bankUserName.getText().toString().trim();
        String moblie = bankUserMobile.getText().toString().trim();
        String bank = bankName.getText().toString().trim();
        String code = bankCode.getText().toString().trim();
        if (!TextUtils.isEmpty(moblie) && moblie.length() == 11
                && !TextUtils.isEmpty(name) && name.length() >= 2
                && !TextUtils.isEmpty(bank) && !bank.equals("请选择银行")
                && !TextUtils.isEmpty(code) && code.length() >= 16) {
            confirmAdd.setBackgroundResource(R.drawable.bg_btn_black);
            confirmAdd.setEnabled(true);
            isOnclick = true;
        } else {
            confirmAdd.setBackgroundResource(R.drawable.bg_btn_gray);
            confirmAdd.setEnabled(false);
            isOnclick = false;
        }
    }
}
