/*
 * Drives the courier app's login screens end to end against the stub server that `server` exposes.
 * Each test types into fields by view id and clicks. It then checks the screen started next, the
 * last toast, the dialogs shown and the stored session id preference. `openLogin`, `logIn`,
 * `verifyMobile` and `setPassword` chain the shared steps, and results are read only after the
 * click that causes them. Captcha and SMS codes are read back from the server, so the mobile has
 * to be on screen before an SMS code is requested and looked up for it.
 */
package com.branetra.gbdistribution;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.activity.login.ForgetPwdActivity;
import com.branetra.gbdistribution.view.activity.login.GuidAty;
import com.branetra.gbdistribution.view.activity.login.LoginActivity;
import com.branetra.gbdistribution.view.activity.login.MainActivity;
import com.branetra.gbdistribution.view.activity.login.RegistOneActivity;
import com.branetra.gbdistribution.view.activity.login.RegistTwoActivity;
import com.branetra.gbdistribution.view.activity.my.PersonActivity;
import com.branetra.gbdistribution.view.activity.news.MsgAty;
import com.branetra.gbdistribution.view.activity.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, login passwords, session expiry and no network, leaving the main screen. */
public class LoginJobsTest extends AppTestBase {

    /**
     * Enters through the guide screen and its skip control, which has to lead to the login screen;
     * most tests here start this way rather than launching the login screen directly.
     */
    private static LoginActivity openLogin() {
        GuidAty guide = launch(GuidAty.class);
        click(guide, R.id.ll_skip);
        return next(guide, LoginActivity.class);
    }

    /**
     * Both fields are set before the tap, so passing an empty string leaves that field empty and
     * lets the screen's own checks run; the caller reads the outcome.
     */
    private static void logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.edt_mobile, mobile);
        type(login, R.id.edt_pwd, password);
        click(login, R.id.tv_login);
    }

    /**
     * Reads a string preference of the application; the tests use it to see whether a session id
     * was stored or cleared.
     */
    private static String pref(String key) {
        return PreUtils.getStringPreference(RuntimeEnvironment.getApplication(), key);
    }

    /**
     * The seeded courier's mobile and password reach the main screen, which shows the seeded name,
     * a balance with two decimals plus a unit, and the working state; a session id must also be
     * stored.
     */
    @Test
    public void seededCourierLogsInAndMainShowsInfo() {
        LoginActivity login = openLogin();
        logIn(login, "13800000001", "123456");
        MainActivity main = next(login, MainActivity.class);
        assertEquals("李明", text(main, R.id.user_name));
        assertEquals("128.50元", text(main, R.id.balance));
        assertEquals("开工中", text(main, R.id.work_state_text));
        assertNotEquals("", pref(PreUtils.SESSIONID));
    }

    /**
     * Empty fields are refused on the device one toast each, then a wrong password goes to the
     * server and its message is shown while the login screen stays open.
     */
    @Test
    public void loginRefusesEmptyFieldsBeforeAnyRequestAndShowsServersMessage() {
        LoginActivity login = openLogin();
        logIn(login, "", "123456");
        assertEquals("请输入手机号", lastToast());
        logIn(login, "13800000001", "");
        assertEquals("请输入密码", lastToast());
        // A count of exactly two shows that each empty field gave one toast and nothing else
        // showed a toast.
        assertEquals(2, ShadowToast.shownToastCount());
        logIn(login, "13800000001", "654321");
        assertEquals("密码错误", lastToast());
        // The wrong password starts no screen and stores no session id.
        assertNull(nextStarted(login));
        assertFalse(login.isFinishing());
        assertEquals("", pref(PreUtils.SESSIONID));
    }

    /**
     * Full sign-up: captcha, SMS code, agreement page, password step, then the results travel back
     * so the login screen is filled and the new account logs in.
     */
    @Test
    public void newCourierRegistersAndLogsIn() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_regist);
        Intent toOne = nextStarted(login);
        RegistOneActivity one = launch(RegistOneActivity.class, toOne);
        ImageView captcha = one.findViewById(R.id.local_code);
        // The captcha is fetched when the screen opens; waiting for its image makes sure the
        // server has issued the code read a few lines below.
        waitUntil(() -> captcha.getDrawable() != null);
        type(one, R.id.edt_mobile, "13900000009");
        type(one, R.id.edt_code, server.lastCaptchaCode());
        click(one, R.id.get_sms_code);
        // A successful SMS request turns the button into a countdown whose text ends with the
        // seconds-left suffix.
        assertTrue(text(one, R.id.get_sms_code).endsWith("秒后重新发送"));
        type(one, R.id.edt_sms_code, server.lastSmsCode("13900000009"));
        click(one, R.id.protocal_content);
        WebViewActivity agreement = next(one, WebViewActivity.class);
        assertEquals("注册协议", text(agreement, R.id.title_text));
        WebView page = agreement.findViewById(R.id.webview);
        // The agreement is loaded into the web view as data with a base URL, not from a network
        // address.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("配送员注册协议"));

        click(one, R.id.tv_next);
        Intent toTwo = nextStarted(one);
        RegistTwoActivity two = launch(RegistTwoActivity.class, toTwo);
        type(two, R.id.edt_pwd, "abc123");
        type(two, R.id.edt_confirm, "abc123");
        click(two, R.id.tv_commit);
        assertEquals("恭喜您，注册成功！", lastToast());
        // Results are handed back innermost first, password step to first step, then first step to
        // login, after which the login fields are expected to hold the new mobile and password.
        returnResult(one, toTwo, two);
        returnResult(login, toOne, one);
        assertEquals("13900000009", text(login, R.id.edt_mobile));
        assertEquals("abc123", text(login, R.id.edt_pwd));

        click(login, R.id.tv_login);
        MainActivity main = next(login, MainActivity.class);
        // A new account has no name, so a placeholder, a zero balance and the resting state are
        // shown.
        assertEquals("--", text(main, R.id.user_name));
        assertEquals("0.00元", text(main, R.id.balance));
        assertEquals("休息中", text(main, R.id.work_state_text));
    }

    @Test
    public void registrationRefusesWrongCodesUnreadAgreementAndBadPasswords() {
        RegistOneActivity one = launch(RegistOneActivity.class);
        String mobile = "13900000009";
        type(one, R.id.edt_mobile, mobile);
        // `other` changes every digit, so the captcha is certainly wrong.
        type(one, R.id.edt_code, other(server.lastCaptchaCode()));
        click(one, R.id.get_sms_code);
        assertEquals("图形验证码错误", lastToast());
        // A refused captcha must not make the server issue an SMS code for the mobile.
        assertNull(server.lastSmsCode(mobile));
        type(one, R.id.edt_code, server.lastCaptchaCode());
        click(one, R.id.get_sms_code);
        String sms = server.lastSmsCode(mobile);
        // Three digits are too few, so the next button stays disabled before any click is made.
        type(one, R.id.edt_sms_code, sms.substring(0, 3));
        assertFalse(one.findViewById(R.id.tv_next).isEnabled());
        // A wrong SMS code is typed together with an unchecked agreement; the agreement toast
        // comes first, so that check runs before the code is judged.
        type(one, R.id.edt_sms_code, other(sms));
        ((CheckBox) one.findViewById(R.id.agree_protocal)).setChecked(false);
        click(one, R.id.tv_next);
        assertEquals("请阅读并同意注册协议", lastToast());
        ((CheckBox) one.findViewById(R.id.agree_protocal)).setChecked(true);
        click(one, R.id.tv_next);
        assertEquals("短信验证码错误", lastToast());
        assertNull(nextStarted(one));
        type(one, R.id.edt_sms_code, sms);
        click(one, R.id.tv_next);

        RegistTwoActivity two = next(one, RegistTwoActivity.class);
        // The toast count is kept so the five-character password can be shown to give no toast at
        // all, only a disabled commit button.
        int toasts = ShadowToast.shownToastCount();
        type(two, R.id.edt_pwd, "abc12");
        type(two, R.id.edt_confirm, "abc12");
        click(two, R.id.tv_commit);
        assertFalse(two.findViewById(R.id.tv_commit).isEnabled());
        assertEquals(toasts, ShadowToast.shownToastCount());
        type(two, R.id.edt_pwd, "abc123");
        // Six characters each but different, so the mismatch toast appears and the screen stays
        // open.
        type(two, R.id.edt_confirm, "abc124");
        click(two, R.id.tv_commit);
        assertEquals("密码输入不一致，请重新输入", lastToast());
        assertFalse(two.isFinishing());
    }

    /** The same number of digits, each one different. */
    private static String other(String code) {
        // Each digit is raised by one and 9 wraps to 0: 4809 gives 5, 9, 1, then (9 + 1) % 10 = 0,
        // that is 5910, so the length is kept and every position differs.
        StringBuilder b = new StringBuilder();
        for (char c : code.toCharArray()) {
            b.append((char) ('0' + (c - '0' + 1) % 10));
        }
        return b.toString();
    }

    /**
     * A reset through the forgot screen makes the old password draw the server's refusal and lets
     * the new one reach the main screen.
     */
    @Test
    public void forgottenPasswordIsResetSoOnlyTheNewOneLogsIn() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_forget);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        assertEquals("忘记密码", text(forget, R.id.title_text));
        type(forget, R.id.edt_mobile, "13800000001");
        RegistTwoActivity two = verifyMobile(forget);
        setPassword(two, "654321");
        // The password step finishes after the reset, and the login screen that started the flow
        // is still usable below it.
        assertTrue(two.isFinishing());
        logIn(login, "13800000001", "123456");
        assertEquals("密码错误", lastToast());
        logIn(login, "13800000001", "654321");
        next(login, MainActivity.class);
    }

    /**
     * From the personal screen the mobile comes prefilled. After the change a notice dialog
     * appears, and its button clears the session and reopens login with the new password filled
     * in.
     */
    @Test
    public void changedLoginPasswordEndsTheSessionAndOpensLogin() {
        LoginActivity login = openLogin();
        logIn(login, "13800000001", "123456");
        MainActivity main = next(login, MainActivity.class);
        click(main, R.id.edit_info);
        PersonActivity person = next(main, PersonActivity.class);
        click(person, R.id.modify_login);
        ForgetPwdActivity forget = next(person, ForgetPwdActivity.class);
        assertEquals("修改登录密码", text(forget, R.id.title_text));
        assertEquals("13800000001", text(forget, R.id.edt_mobile));
        RegistTwoActivity two = verifyMobile(forget);
        setPassword(two, "654321");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("登录密码修改成功，请重新登录", ((TextView) notice.findViewById(R.id.alert_dialog_content)).getText().toString());
        notice.findViewById(R.id.alert_dialog_next_btn).performClick();
        settle();
        assertTrue(two.isFinishing());
        assertEquals("", pref(PreUtils.SESSIONID));
        // The login screen is started by the finished password step, not by the main screen.
        login = next(two, LoginActivity.class);
        assertEquals("654321", text(login, R.id.edt_pwd));
        click(login, R.id.tv_login);
        next(login, MainActivity.class);
    }

    /** Picture code, SMS code from the server's console, then on to the password screen. */
    private RegistTwoActivity verifyMobile(ForgetPwdActivity forget) {
        // The mobile is read from the screen rather than passed in, so the helper serves both the
        // typed and the prefilled case.
        String mobile = text(forget, R.id.edt_mobile);
        type(forget, R.id.edt_code, server.lastCaptchaCode());
        click(forget, R.id.get_sms_code);
        type(forget, R.id.edt_sms_code, server.lastSmsCode(mobile));
        click(forget, R.id.tv_commit);
        // The verify screen has to finish as it hands over to the password step.
        assertTrue(forget.isFinishing());
        return next(forget, RegistTwoActivity.class);
    }

    /**
     * The same value goes into both fields so the mismatch check passes; length rules still apply.
     */
    private static void setPassword(RegistTwoActivity two, String password) {
        type(two, R.id.edt_pwd, password);
        type(two, R.id.edt_confirm, password);
        click(two, R.id.tv_commit);
    }

    @Test
    public void expiredSessionOnReturnToMainBringsUpLogin() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, "13800000001", "123456");
        // A controller is kept instead of the activity so the main screen's lifecycle can be
        // driven by hand.
        ActivityController<MainActivity> main = follow(login, MainActivity.class);
        settle();
        // The main screen goes to the background before the server restarts, so its return through
        // restart and resume is what meets the lost session.
        main.pause().stop();
        restartServer(seed());                         // its sessions are gone
        main.restart().start().resume();
        settle();
        assertEquals("您未登录或登录已失效，请重新登录", lastToast());
        assertEquals("", pref(PreUtils.SESSIONID));
        login = next(main.get(), LoginActivity.class);
        // The reopened login screen keeps the mobile that was logged in.
        assertEquals("13800000001", text(login, R.id.edt_mobile));
    }

    /**
     * The message centre also reacts to a lost session with its own toast. Then, with no network,
     * a login attempt stops on the device with a toast and starts nothing.
     */
    @Test
    public void messagesScreenReadsExpiredSessionTooAndNoNetworkRunsNoCallback() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, "13800000001", "123456");
        MainActivity main = next(login, MainActivity.class);
        restartServer(seed());
        click(main, R.id.my_news_ll);
        MsgAty messages = next(main, MsgAty.class);
        assertEquals("您未登录或登录已失效，请登录", lastToast());
        assertEquals("", pref(PreUtils.SESSIONID));
        login = next(messages, LoginActivity.class);

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The number of dialogs shown is noted before the attempt so it can be compared
        // afterwards.
        int dialogs = ShadowDialog.getShownDialogs().size();
        logIn(login, "13800000001", "123456");
        assertEquals("当前无网络连接，请在设置中开启数据流量", lastToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());   // no request was started
        assertNull(nextStarted(login));
        assertEquals("", pref(PreUtils.SESSIONID));
    }

    @Test
    public void secondBackWithinThreeSecondsGoesHome() {
        LoginActivity login = openLogin();
        logIn(login, "13800000001", "123456");
        MainActivity main = next(login, MainActivity.class);
        // The first press only shows a hint toast and starts nothing.
        back(main);
        assertEquals("再按一次退出程序", lastToast());
        int toasts = ShadowToast.shownToastCount();
        assertNull(nextStarted(main));
        passTime(3100);                                // too late: the first press is forgotten
        back(main);
        // Exactly one more toast: the late press counted as a new first press.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("再按一次退出程序", lastToast());
        assertNull(nextStarted(main));
        // 2000 ms is inside the three-second window, so the next press sends a HOME-category
        // intent while the main screen itself is not finished.
        passTime(2000);
        back(main);
        assertEquals("android.intent.category.HOME", nextStarted(main).getCategories().iterator().next());
        assertFalse(main.isFinishing());
    }

    /**
     * Both halves of a back press are dispatched, as from a real key, so the result does not
     * depend on which event the screen handles.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }
}
