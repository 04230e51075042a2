/*
 * Tests the wallet screens against the stub server: balance, withdrawal explanation, capital
 * details by date with paging, and withdrawal with card choice and pay password. Tests log in
 * through the base class and keep the main screen's controller in a field. Later, pausing and
 * resuming that controller makes the drawer balance reload. Expected capital rows are computed
 * from the seed file, whose times are minute offsets, so they land on real dates relative to now.
 * Dialogs, popups and started activities are reached through Robolectric shadows, and each user
 * step is followed by settle so network answers arrive before the asserts.
 */
package com.branetra.gbdistribution;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.activity.login.MainActivity;
import com.branetra.gbdistribution.view.activity.my.ModifyPayPwdActivity;
import com.branetra.gbdistribution.view.activity.wallet.BankManageActivity;
import com.branetra.gbdistribution.view.activity.wallet.CapitalDetailsActivity;
import com.branetra.gbdistribution.view.activity.wallet.MyWalletActivity;
import com.branetra.gbdistribution.view.activity.wallet.WithdrawalActivity;
import com.branetra.gbdistribution.view.activity.webview.WebViewActivity;
import com.branetra.pulltorefresh_lib.PullToRefreshLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, capital details and withdrawal; the seeded courier 13800000001 has 128.50 and one card. */
public class WalletJobsTest extends AppTestBase {

    /**
     * Set by each test's login so a test can later pause and resume the main screen to reload its
     * balance.
     */
    private ActivityController<MainActivity> main;

    /** Logs in through the login screen, keeps the main screen's controller and opens the wallet from the drawer. */
    private ActivityController<MyWalletActivity> walletFromDrawer() {
        main = logIn("13800000001");
        MainActivity home = main.get();
        // The head opens the drawer, and balance_rl in it starts the wallet for a certified
        // courier.
        click(home, R.id.main_head);
        click(home, R.id.balance_rl);
        return follow(home, MyWalletActivity.class);
    }

    private static void clickInDialog(Dialog dialog, int id) {
        // Clicks act directly on the dialog's own views. Settle lets any request or screen start
        // they trigger complete.
        dialog.findViewById(id).performClick();
        settle();
    }

    /** The rows a list shows, each as its text views' texts joined by "|". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Asking the adapter for a fresh view per position reads every row, including rows a
            // short list would not lay out on screen. Each row must carry ic_title and ic_amount
            // text views.
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.ic_title)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.ic_amount)).getText());
        }
        return rows;
    }

    /**
     * The seeded capital rows of courier 13800000001 that fall on the day (yyyy-MM-dd), newest
     * first, as "title|signed amount". Seed times are minutes from the server's start.
     */
    private static List<String> seeded(String day) throws IOException {
        List<String> rows = new ArrayList<>();
        try (Reader in = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            List<JsonElement> capital = new ArrayList<>();
            JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("capital").forEach(capital::add);
            // Larger at values are later offsets, so sorting by at descending gives newest first,
            // as the screen lists them.
            capital.sort((a, b) -> Long.compare(b.getAsJsonObject().get("at").getAsLong(), a.getAsJsonObject().get("at").getAsLong()));
            for (JsonElement e : capital) {
                // Adding the offset to now gives the entry's local date. An entry 1500 minutes
                // before start falls on yesterday unless the test runs before 01:00.
                String at = LocalDateTime.now().plusMinutes(e.getAsJsonObject().get("at").getAsLong())
                        .format(DateTimeFormatter.ISO_LOCAL_DATE);
                String amount = e.getAsJsonObject().get("amount").getAsString();
                if ("13800000001".equals(e.getAsJsonObject().get("mobile").getAsString()) && at.equals(day)) {
                    // Positive amounts gain a plus sign as the screen shows them: "128.50" becomes
                    // "+128.50", and "-20.50" stays as it is.
                    rows.add(e.getAsJsonObject().get("title").getAsString() + "|" + (amount.startsWith("-") ? amount : "+" + amount));
                }
            }
        }
        return rows;
    }

    /** A withdrawal made on the server directly, to fill a day with capital entries. */
    private void withdrawOnServer(String amount) throws IOException {
        String session = PreUtils.getStringPreference(RuntimeEnvironment.getApplication(), PreUtils.SESSIONID);
        // Card 1 and password 666888 are the seeded courier's card and pay password; status 1
        // means the server accepted it.
        assertTrue(post("user/withdrawCash", "sessionid", session, "card_id", "1", "password", "666888", "amount", amount).contains("\"status\":1"));
    }

    /** Drags the list's content up past its end and lets go, as a user does to load more. */
    private static void pullUp(PullToRefreshLayout layout, ListView list) {
        // Scrolling to the last row first puts the list at its end, which a pull-up for more
        // needs. The 100 ms wait lets the scroll take effect.
        list.setSelection(list.getCount() - 1);
        passTime(100);
        long t = SystemClock.uptimeMillis();
        // Starts 10 px above the bottom edge and drags up 600 px in ten 60 px steps over 200 ms.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
        settle();
    }

    /** Opens the date picker and picks the date at the position; returns the picker's dates. */
    private static List<String> pickDate(Activity activity, int position) {
        click(activity, R.id.title_right_ll);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        GridView grid = pop.getContentView().findViewById(R.id.gridView);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The grid items must be strings; they are read before the click, which may dismiss
            // the popup.
            dates.add((String) grid.getAdapter().getItem(i));
        }
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        settle();
        return dates;
    }

    // ---- wallet ----

    @Test
    public void walletShowsBalanceAndWithdrawalExplanation() {
        // The seeded balance for this courier is 128.50.
        MyWalletActivity wallet = walletFromDrawer().get();
        assertEquals("128.50", text(wallet, R.id.wallet_balance));
        click(wallet, R.id.withdr_intr);
        WebViewActivity page = next(wallet, WebViewActivity.class);
        assertEquals("提现说明", text(page, R.id.title_text));
        WebView web = page.findViewById(R.id.webview);
        // The explanation is loaded as HTML data, not a URL, so the last loadDataWithBaseURL call
        // holds its text.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("提现需验证提现密码"));
    }

    @Test
    public void withoutPayPasswordWithdrawAndAddCardOfferToSetOne() {
        // 13800000002 has no pay password; uncertified, so the drawer won't open the wallet for him.
        main = logIn("13800000002");
        // Launched directly, with the session from logIn.
        MyWalletActivity wallet = launch(MyWalletActivity.class);
        assertEquals("0.00", text(wallet, R.id.wallet_balance));
        click(wallet, R.id.withdraw);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还没有设置提现密码，去设置？", ((TextView) dialog.findViewById(R.id.dialog_confirm_text)).getText());
        // Cancel only dismisses; no screen may start.
        clickInDialog(dialog, R.id.dialog_confirm_cancel);
        assertFalse(dialog.isShowing());
        assertNull(nextStarted(wallet));
        click(wallet, R.id.withdraw);
        clickInDialog(ShadowDialog.getLatestDialog(), R.id.dialog_confirm_ok);
        next(wallet, ModifyPayPwdActivity.class);

        click(wallet, R.id.bank_manage);
        BankManageActivity banks = next(wallet, BankManageActivity.class);
        // This courier has no card, so the empty-list text shows. Adding a card without a pay
        // password again offers to set one first.
        assertEquals("天哪！你都没有绑定银行卡", text(banks, R.id.no_data_text));
        click(banks, R.id.title_right_ll);
        clickInDialog(ShadowDialog.getLatestDialog(), R.id.dialog_confirm_ok);
        next(banks, ModifyPayPwdActivity.class);
    }

    // ---- capital details ----

    @Test
    public void capitalDetailsByDateFromThePicker() throws IOException {
        MyWalletActivity wallet = walletFromDrawer().get();
        click(wallet, R.id.wallet_right_text);
        CapitalDetailsActivity details = next(wallet, CapitalDetailsActivity.class);
        ListView list = details.findViewById(R.id.acd_listview);
        String today = LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE);
        // Today's rows must be exactly the seeded entries dated today, in the same order.
        assertEquals(seeded(today), rows(list));

        // The picker: 31 days, today (China time) last; a day with entries, then one with none.
        String earlier = LocalDateTime.now().minusMinutes(1500).format(DateTimeFormatter.ISO_LOCAL_DATE);
        // Position 0 is the oldest of the 31 days, which has no entries, so the empty view
        // replaces the pull layout.
        List<String> dates = pickDate(details, 0);
        assertEquals(31, dates.size());
        // The last entry is today in UTC+8, independent of the test machine's time zone.
        assertEquals(LocalDateTime.now(ZoneId.of("GMT+8")).format(DateTimeFormatter.ISO_LOCAL_DATE), dates.get(30));
        assertEquals(View.VISIBLE, details.findViewById(R.id.no_data_rl).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.acd_pull).getVisibility());
        // dates.indexOf returns -1 if the day were not offered; the seed data guarantees it falls
        // within the 31 days.
        pickDate(details, dates.indexOf(earlier));
        assertEquals(View.GONE, details.findViewById(R.id.no_data_rl).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.acd_pull).getVisibility());
        assertFalse(seeded(earlier).isEmpty());
        assertEquals(seeded(earlier), rows(list));
    }

    @Test
    public void loadMoreAppendsTheNextPageOfTheDay() throws IOException {
        main = logIn("13800000001");
        for (int i = 1; i <= 12; i++) {
            // Twelve withdrawals of 0.01 up to 0.12, each a capital entry for today, push today's
            // list past one page.
            withdrawOnServer("0." + String.format("%02d", i));
        }
        CapitalDetailsActivity details = launch(CapitalDetailsActivity.class);
        ListView list = details.findViewById(R.id.acd_listview);
        List<String> first = rows(list);
        // The first page holds ten rows, the newest first, so the 0.12 withdrawal leads.
        assertEquals(10, first.size());
        assertEquals("提现至中国工商银行(4567)|-0.12", first.get(0));
        // a load more that fails leaves the next page to the one after it
        System.setProperty("courier.server", DEAD_SERVER);
        pullUp(details.findViewById(R.id.acd_pull), list);
        assertEquals(first, rows(list));
        passTime(2000); // the footer shows the failure, then hides
        // Restoring the real address before the second pull lets the retry reach the server.
        System.setProperty("courier.server", server.baseUrl());
        pullUp(details.findViewById(R.id.acd_pull), list);
        List<String> all = rows(list);
        // All of today's entries now show. The 0.01 withdrawal is at index 11, the oldest of the
        // twelve, because the seeded rows are older still and follow it.
        assertEquals(12 + seeded(LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE)).size(), all.size());
        assertEquals(first, all.subList(0, 10));
        assertEquals("提现至中国工商银行(4567)|-0.01", all.get(11));
    }

    // ---- withdrawal ----

    @Test
    public void withdrawToAChosenCardWithThePayPassword() {
        ActivityController<MyWalletActivity> walletScreen = walletFromDrawer();
        MyWalletActivity wallet = walletScreen.get();
        click(wallet, R.id.withdraw);
        WithdrawalActivity withdrawal = next(wallet, WithdrawalActivity.class);
        assertEquals("钱包余额￥128.50", text(withdrawal, R.id.witdr_balance));
        // The bank screen is opened with type "withdr" so that it returns the tapped card instead
        // of managing cards.
        Intent pick = chooseCard(withdrawal);
        assertEquals("withdr", pick.getStringExtra("type"));
        assertEquals("中国工商银行", text(withdrawal, R.id.withdr_bank));
        click(withdrawal, R.id.all_withdr);
        assertEquals("128.50", text(withdrawal, R.id.withdr_money));
        // Typing replaces the full amount that all_withdr filled in.
        type(withdrawal, R.id.withdr_money, "20.50");
        click(withdrawal, R.id.withdr_button);
        enterPayPassword("666888");
        assertEquals("提现申请提交成功", lastToast());
        assertTrue(withdrawal.isFinishing());
        // Pausing and resuming the wallet makes it reload the balance: 128.50 minus 20.50 is
        // 108.00.
        walletScreen.pause().resume();
        assertEquals("108.00", text(wallet, R.id.wallet_balance));

        // The drawer's balance reloads on resume in the same way and shows the unit 元.
        main.pause().resume();
        settle();
        assertEquals("108.00元", text(main.get(), R.id.balance));
        CapitalDetailsActivity details = launch(CapitalDetailsActivity.class);
        // The newest capital row is the withdrawal just made, to the card ending 4567.
        assertEquals("提现至中国工商银行(4567)|-20.50", rows(details.findViewById(R.id.acd_listview)).get(0));
    }

    /** Picks the first card in BankManageActivity and hands its result back; returns the request. */
    private static Intent chooseCard(WithdrawalActivity withdrawal) {
        click(withdrawal, R.id.withdr_bank);
        Intent pick = nextStarted(withdrawal);
        // The bank screen is started by hand with the request intent, since Robolectric does not
        // start it from the click.
        BankManageActivity banks = launch(BankManageActivity.class, pick);
        ListView list = banks.findViewById(R.id.bank_listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(banks.isFinishing());
        // Delivers the bank screen's result to the withdrawal screen as onActivityResult would,
        // setting the chosen bank.
        shadowOf(withdrawal).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        return pick;
    }

    private static void enterPayPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_password)).setText(password);
        clickInDialog(dialog, R.id.next_btn_pass);
    }

    @Test
    public void withdrawalRefusals() {
        main = logIn("13800000001");
        WithdrawalActivity withdrawal = launch(WithdrawalActivity.class);
        // With no amount and no card, the screen refuses before any dialog opens.
        click(withdrawal, R.id.withdr_button);
        assertEquals("提现信息不完整", lastToast());
        type(withdrawal, R.id.withdr_money, "10");
        chooseCard(withdrawal);

        // The dialog wants the six digits; the server refuses a wrong one and an amount above the balance.
        click(withdrawal, R.id.withdr_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_password)).setText("666");
        clickInDialog(dialog, R.id.next_btn_pass);
        assertEquals("请输入密码", lastToast());
        assertTrue(dialog.isShowing());
        clickInDialog(dialog, R.id.cancel_btn);
        click(withdrawal, R.id.withdr_button);
        enterPayPassword("123456");
        assertEquals("支付密码错误", lastToast());
        // One cent above the 128.50 balance is refused by the server.
        type(withdrawal, R.id.withdr_money, "128.51");
        click(withdrawal, R.id.withdr_button);
        enterPayPassword("666888");
        assertEquals("余额不足", lastToast());
        assertFalse(withdrawal.isFinishing());

        // None of the refused attempts may change the balance.
        main.pause().resume();
        settle();
        assertEquals("128.50元", text(main.get(), R.id.balance));
    }
}
