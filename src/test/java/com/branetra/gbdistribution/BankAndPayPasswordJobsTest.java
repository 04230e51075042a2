/*
 * Drives the bank-card and pay-password screens end to end against the seeded stub server, moving
 * from each screen to the one it started through the AppTestBase helpers. Each test logs in first,
 * and screens launched directly afterwards rely on the login state the app stored. The changes a
 * test makes stay on the server: added or deleted cards and a new pay password. Tests check them
 * by reopening or resuming screens, which load again. The private helpers read the card list,
 * choose a bank through the bank-list screen, and pass the pay-password check that opens the
 * add-card form.
 */
package com.branetra.gbdistribution;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.activity.login.MainActivity;
import com.branetra.gbdistribution.view.activity.my.ModifyPayPwdActivity;
import com.branetra.gbdistribution.view.activity.my.PersonActivity;
import com.branetra.gbdistribution.view.activity.my.SetPayPwd2Activity;
import com.branetra.gbdistribution.view.activity.my.SetPayPwdActivity;
import com.branetra.gbdistribution.view.activity.wallet.AddBankActivity;
import com.branetra.gbdistribution.view.activity.wallet.AddBankPwdCheckActivity;
import com.branetra.gbdistribution.view.activity.wallet.BankListActivity;
import com.branetra.gbdistribution.view.activity.wallet.BankManageActivity;
import com.branetra.gbdistribution.view.activity.wallet.CheckBankCardActivity;
import com.branetra.gbdistribution.view.activity.wallet.MyWalletActivity;
import com.branetra.gbdistribution.view.activity.wallet.WithdrawalActivity;
import com.wintone.smartvision_bankCard.ScanCamera;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Bank cards and the pay password; the seeded courier 13800000001 (李明, pay password 666888) has one card. */
public class BankAndPayPasswordJobsTest extends AppTestBase {

    /** The bank cards listed, each as "bank|number shown". */
    private static List<String> cards(BankManageActivity banks) {
        // Rows are built through the adapter, so every entry counts whether or not it is on
        // screen. While the list is not VISIBLE the loop stops at once and the result is empty, as
        // happens after the only card is deleted.
        ListView list = banks.findViewById(R.id.bank_listview);
        List<String> cards = new ArrayList<>();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            cards.add(((TextView) row.findViewById(R.id.bank_name)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.bank_code)).getText());
        }
        return cards;
    }

    /** Opens the bank list from the form and picks the bank by name. */
    private static void pickBank(AddBankActivity add, String name) {
        // The form starts the bank list for a result. The list is launched with that same Intent
        // so that returnResult can hand its result back to the form.
        click(add, R.id.bank_name);
        Intent request = nextStarted(add);
        BankListActivity banks = launch(BankListActivity.class, request);
        ListView list = banks.findViewById(R.id.ab_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.ibn_name)).getText().toString())) {
                // There is no break, so every row with a matching name is clicked. The list must
                // then be finishing, which returnResult asserts.
                list.performItemClick(row, i, i);
            }
        }
        returnResult(add, request, banks);
    }

    /**
     * No button is pressed: typing the password and letting the requests settle is enough for the
     * check screen to verify it, show the success toast, finish, and start the add-card form.
     */
    private static AddBankActivity passPayCheck(Activity from, String password) {
        AddBankPwdCheckActivity check = next(from, AddBankPwdCheckActivity.class);
        type(check, R.id.edt_password, password);
        settle();
        assertEquals("验证成功", lastToast());
        assertTrue(check.isFinishing());
        return next(check, AddBankActivity.class);
    }

    // ---- bank cards ----

    @Test
    public void addACardWithTheScannedNumber() {
        // The card list is reached the way a user reaches it: from the home screen through
        // main_head and balance_rl to the wallet, then to bank management.
        MainActivity home = logIn("13800000001").get();
        click(home, R.id.main_head);
        click(home, R.id.balance_rl);
        MyWalletActivity wallet = next(home, MyWalletActivity.class);
        click(wallet, R.id.bank_manage);
        // follow keeps the controller, so the list can be paused and resumed later to reload after
        // the card is added.
        ActivityController<BankManageActivity> banks = follow(wallet, BankManageActivity.class);
        // The seeded courier starts with one card, and its number is shown masked to the last four
        // digits.
        assertEquals(Arrays.asList("中国工商银行|**** **** **** 4567"), cards(banks.get()));
        click(banks.get(), R.id.title_right_ll);
        // 666888 is this courier's seeded pay password.
        AddBankActivity add = passPayCheck(banks.get(), "666888");

        // The holder's name and mobile come prefilled from the account and are not focusable, so
        // they cannot be edited here.
        assertEquals("李明", text(add, R.id.bank_user_name));
        assertEquals("13800000001", text(add, R.id.bank_user_mobile));
        assertFalse(add.findViewById(R.id.bank_user_name).isFocusable());
        assertFalse(add.findViewById(R.id.bank_user_mobile).isFocusable());
        pickBank(add, "招商银行");
        assertEquals("招商银行", text(add, R.id.bank_name));

        // The card reader's result goes through the check screen into the number field.
        click(add, R.id.bank_scan);
        // The scanner is driven through its number field and first button. Its result goes back to
        // the form, which then starts the card-check screen.
        Intent toScan = nextStarted(add);
        ScanCamera scan = launch(ScanCamera.class, toScan);
        type(scan, android.R.id.edit, "6225 8801 2345 6789");
        click(scan, android.R.id.button1);
        returnResult(add, toScan, scan);
        Intent toCheck = nextStarted(add);
        CheckBankCardActivity check = launch(CheckBankCardActivity.class, toCheck);
        // The spaces typed in the scanner are dropped, so "6225 8801 2345 6789" arrives as the 16
        // digits "6225880123456789".
        assertEquals("6225880123456789", text(check, R.id.bank_number));
        click(check, R.id.bank_check_confirm);
        returnResult(add, toCheck, check);
        assertEquals("6225880123456789", text(add, R.id.bank_code));

        // Confirm becomes enabled only once both a bank and a long enough number are present.
        assertTrue(add.findViewById(R.id.confirm_add).isEnabled());
        click(add, R.id.confirm_add);
        assertEquals("银行卡绑定成功", lastToast());
        assertTrue(add.isFinishing());
        // Pausing and resuming makes the list fetch again, and the new card appears second, masked
        // to 6789.
        banks.pause().resume();
        settle();
        assertEquals(Arrays.asList("中国工商银行|**** **** **** 4567", "招商银行|**** **** **** 6789"), cards(banks.get()));
    }

    @Test
    public void payCheckAndFormRules() {
        logIn("13800000001");
        BankManageActivity banks = launch(BankManageActivity.class);
        click(banks, R.id.title_right_ll);
        AddBankPwdCheckActivity check = next(banks, AddBankPwdCheckActivity.class);
        // A five-digit entry comes first, then a full six digits. Only the toast after the
        // six-digit entry is asserted: 123456 is refused, the screen stays open, and nothing is
        // started.
        type(check, R.id.edt_password, "12345");
        settle();
        type(check, R.id.edt_password, "123456");
        settle();
        assertEquals("支付密码错误", lastToast());
        assertFalse(check.isFinishing());
        assertNull(nextStarted(check));

        // A fresh check screen is opened from the card list, because the refused one is left
        // behind.
        click(banks, R.id.title_right_ll);
        AddBankActivity add = passPayCheck(banks, "666888");
        View confirm = add.findViewById(R.id.confirm_add);
        type(add, R.id.bank_code, "6225880123456789");
        // A number without a bank keeps confirm disabled.
        assertFalse(confirm.isEnabled());
        pickBank(add, "招商银行");                                  // the bank after the number
        assertTrue(confirm.isEnabled());
        // Back from the bank list gives the placeholder, and no bank.
        click(add, R.id.bank_name);
        Intent request = nextStarted(add);
        BankListActivity list = launch(BankListActivity.class, request);
        // Leaving the bank list by its back button still returns a result. The form then clears
        // the bank name back to its hint and disables confirm again.
        click(list, R.id.title_back_ll);
        returnResult(add, request, list);
        assertEquals("", text(add, R.id.bank_name));
        assertEquals("请选择银行", ((TextView) add.findViewById(R.id.bank_name)).getHint().toString());
        assertFalse(confirm.isEnabled());

        pickBank(add, "中国工商银行");
        // Fifteen digits are too few, while the 16-digit number above and this 19-digit one both
        // enable confirm.
        type(add, R.id.bank_code, "622588012345678");
        assertFalse(confirm.isEnabled());
        type(add, R.id.bank_code, "6222021202041234567");
        assertTrue(confirm.isEnabled());
        // The form accepts this number, but it ends in 4567 like the seeded card and the server
        // refuses it as already bound. The form stays open.
        click(add, R.id.confirm_add);
        assertEquals("该银行卡已绑定", lastToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void deleteRemovesTheCardOnTheServer() {
        logIn("13800000001");
        BankManageActivity banks = launch(BankManageActivity.class);
        ListView list = banks.findViewById(R.id.bank_listview);
        // The delete button on row 0's view removes the only card. The screen then shows its
        // empty-state view.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_delete).performClick();
        settle();
        assertEquals("删除成功", lastToast());
        assertEquals(View.VISIBLE, banks.findViewById(R.id.no_data_rl).getVisibility());
        // A freshly launched list loads from the server again, which proves the card is gone there
        // and not only in the first screen's adapter.
        assertEquals(new ArrayList<String>(), cards(launch(BankManageActivity.class)));
    }

    // ---- pay password ----

    @Test
    public void changeThePayPasswordWithAnSmsCode() {
        MainActivity home = logIn("13800000001").get();
        click(home, R.id.main_head);
        click(home, R.id.edit_info);
        PersonActivity person = next(home, PersonActivity.class);
        click(person, R.id.modify_pay);
        ModifyPayPwdActivity modify = next(person, ModifyPayPwdActivity.class);
        assertEquals("修改支付密码", text(modify, R.id.title_text));
        // The mobile is shown masked, keeping its first three and last four digits.
        assertEquals("138****0001", text(modify, R.id.ampp_mobile));
        click(modify, R.id.get_sms_code);
        // The code is read back from the stub server, which records the last code it sent to each
        // mobile.
        String code = server.lastSmsCode("13800000001");
        assertNotNull(code);
        type(modify, R.id.edt_sms_code, code);
        click(modify, R.id.ampp_next);
        // The modify step finishes itself when it starts the set step.
        assertTrue(modify.isFinishing());

        SetPayPwdActivity set = next(modify, SetPayPwdActivity.class);
        type(set, R.id.edt_password, "135790");
        click(set, R.id.aspp_next);
        SetPayPwd2Activity again = next(set, SetPayPwd2Activity.class);
        type(again, R.id.edt_password, "135790");
        click(again, R.id.aspp_next);
        assertEquals("密码设置成功", lastToast());
        assertTrue(again.isFinishing());
        // Confirming in the second step closes both steps.
        assertTrue(set.isFinishing());

        // The server holds the new password: the card check refuses the old one and takes the new.
        BankManageActivity banks = launch(BankManageActivity.class);
        click(banks, R.id.title_right_ll);
        AddBankPwdCheckActivity check = next(banks, AddBankPwdCheckActivity.class);
        // The old password is now refused, which shows the change reached the server rather than
        // only local state.
        type(check, R.id.edt_password, "666888");
        settle();
        assertEquals("支付密码错误", lastToast());
        click(banks, R.id.title_right_ll);
        passPayCheck(banks, "135790");
    }

    @Test
    public void setAFirstPayPasswordRefusesBadCodesAndMismatches() {
        logIn("13800000002");
        // For this courier the PAY_PASSWORD preference holds "1" after login and "2" once a pay
        // password has been set.
        assertEquals("1", PreUtils.getStringPreference(RuntimeEnvironment.getApplication(), PreUtils.PAY_PASSWORD));
        // The wallet is built first and kept, so it can be resumed afterwards to show that it
        // picks up the new preference value.
        ActivityController<MyWalletActivity> wallet = Robolectric.buildActivity(MyWalletActivity.class).setup();
        ModifyPayPwdActivity modify = launch(ModifyPayPwdActivity.class);
        assertEquals("设置支付密码", text(modify, R.id.title_text));
        // Pressing next with no code typed gives the enter-code toast.
        click(modify, R.id.ampp_next);
        assertEquals("请输入验证码", lastToast());
        click(modify, R.id.get_sms_code);
        String code = server.lastSmsCode("13800000002");
        // Keeps the first five characters and replaces the sixth, so the code surely differs: a
        // final '0' becomes '1' and anything else becomes '0'. For example, 482913 becomes 482910.
        type(modify, R.id.edt_sms_code, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        click(modify, R.id.ampp_next);
        assertEquals("短信验证码错误", lastToast());
        assertNull(nextStarted(modify));
        type(modify, R.id.edt_sms_code, code);
        click(modify, R.id.ampp_next);

        SetPayPwdActivity set = next(modify, SetPayPwdActivity.class);
        assertEquals("设置支付密码", text(set, R.id.title_text));
        // Five digits are refused at the first step, and nothing is asserted about what opens.
        type(set, R.id.edt_password, "24680");
        click(set, R.id.aspp_next);
        assertEquals("您还没有设置支付密码", lastToast());
        type(set, R.id.edt_password, "246801");
        click(set, R.id.aspp_next);
        SetPayPwd2Activity again = next(set, SetPayPwd2Activity.class);
        // A different second entry is refused and the confirm step stays open, so the entry can be
        // retried there.
        type(again, R.id.edt_password, "246810");
        click(again, R.id.aspp_next);
        assertEquals("两次输入的密码不一致", lastToast());
        assertFalse(again.isFinishing());
        type(again, R.id.edt_password, "246801");
        click(again, R.id.aspp_next);
        assertEquals("密码设置成功", lastToast());
        assertEquals("2", PreUtils.getStringPreference(RuntimeEnvironment.getApplication(), PreUtils.PAY_PASSWORD));
        assertTrue(set.isFinishing());
        // Back in the wallet, 提现 now goes straight to the withdrawal.
        wallet.pause().resume();
        // With the preference now "2", the withdraw button starts the withdrawal screen directly.
        click(wallet.get(), R.id.withdraw);
        next(wallet.get(), WithdrawalActivity.class);
    }

    @Test
    public void forgottenLinkInThePasswordDialogLeadsToTheSameScreens() {
        logIn("13800000001");
        WithdrawalActivity withdrawal = launch(WithdrawalActivity.class);
        // The amount and a card are filled in first, and then the withdraw button opens the
        // pay-password dialog.
        type(withdrawal, R.id.withdr_money, "10");
        click(withdrawal, R.id.withdr_bank);
        Intent request = nextStarted(withdrawal);
        // The card list is opened with the withdrawal's own request, so the item click on row 0
        // returns that card. The view passed is null, so only the position and id reach the list's
        // handler.
        BankManageActivity banks = launch(BankManageActivity.class, request);
        ListView list = banks.findViewById(R.id.bank_listview);
        list.performItemClick(null, 0, 0);
        returnResult(withdrawal, request, banks);
        click(withdrawal, R.id.withdr_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.password_forget).performClick();
        settle();
        // The forgotten link closes the dialog and starts the same modify screen that the profile
        // route opens.
        assertFalse(dialog.isShowing());
        next(withdrawal, ModifyPayPwdActivity.class);
    }
}
