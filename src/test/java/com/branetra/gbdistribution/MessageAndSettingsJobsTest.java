/*
 * Tests the message centre, its lists and detail screens, and the settings screens against the
 * stub server, each test starting from a fresh login of the seeded courier. Helpers reach the
 * messages or settings screen through the main screen, read list rows from the adapter and click
 * laid-out rows. A drag is sent through the activity's own touch dispatch, and views are found by
 * text or by id in the newest dialog. Server state carries over within a test, so a message read
 * or deleted on one screen changes what a newly launched message centre counts. The system
 * property courier.server chooses the server the app calls, which lets a test switch to a dead
 * server and back.
 */
package com.branetra.gbdistribution;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.activity.login.LoginActivity;
import com.branetra.gbdistribution.view.activity.login.MainActivity;
import com.branetra.gbdistribution.view.activity.news.MsgAty;
import com.branetra.gbdistribution.view.activity.news.MsgDetailAty;
import com.branetra.gbdistribution.view.activity.news.MsgWebAty;
import com.branetra.gbdistribution.view.activity.news.NewsActivity;
import com.branetra.gbdistribution.view.activity.news.OrderMsgListAty;
import com.branetra.gbdistribution.view.activity.news.SystemMsgListAty;
import com.branetra.gbdistribution.view.activity.set.HistorySuggestionActivity;
import com.branetra.gbdistribution.view.activity.set.SetActivity;
import com.branetra.gbdistribution.view.activity.set.SuggestionActivity;
import com.branetra.gbdistribution.view.activity.webview.WebViewActivity;
import com.branetra.gbdistribution.view.activity.work.WorkOrderDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages and settings. */
public class MessageAndSettingsJobsTest extends AppTestBase {

    /**
     * Only the main screen activity behind the login result is used.
     */
    private static MainActivity login() {
        return logIn("13800000001").get();
    }

    private static MsgAty messages() {
        MainActivity main = login();
        click(main, R.id.my_news_ll);
        return next(main, MsgAty.class);
    }

    private static SetActivity settings() {
        MainActivity main = login();
        click(main, R.id.set);
        return next(main, SetActivity.class);
    }

    /**
     * Builds a fresh row from the adapter instead of reading a laid-out child, so it also works
     * for rows that are not shown, such as row 11 after loading more.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * The laid-out child is passed as the clicked view, so the row has to be on screen; id and
     * position are the same value.
     */
    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
    }

    /** A finger moved by dx, dy from the middle of the view, through the screen's own touch handling. */
    private static void drag(Activity activity, View on, float dx, float dy) {
        int[] at = new int[2];
        on.getLocationInWindow(at);
        // Starts from the view's centre in window coordinates, so a 250 px drag stays within the
        // row.
        float x = at[0] + on.getWidth() / 2f, y = at[1] + on.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth each, 10 ms apart: with dx -250 every step moves x by -25, the last
        // reaching -250 at 100 ms, and the up follows at 110 ms on the final point.
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // the answer first, then the time the list takes to settle back
        settle();
        passTime(1500);
    }

    /**
     * Depth-first search over the view and its descendants that returns the first TextView whose
     * whole text equals the string, or null; it finds the revealed delete button without an id.
     */
    private static View childWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = childWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches only the newest dialog, so it must be called after that dialog has appeared.
     */
    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /**
     * Each list starts with one unread message. Opening the system one marks it read on the
     * server, and the order one leads to that order's detail screen.
     */
    @Test
    public void messagesShowUnreadCountsAndOpenSystemAndOrderMessages() {
        MsgAty msg = messages();
        assertEquals("1", text(msg, R.id.tv_sys));
        assertEquals("1", text(msg, R.id.tv_order));

        click(msg, R.id.ll_sys);
        SystemMsgListAty sys = next(msg, SystemMsgListAty.class);
        assertEquals("系统消息", text(sys, R.id.tv_title));
        ListView list = sys.findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        assertEquals("雨天配送提醒", rowText(list, 0, R.id.ism_title));
        clickRow(list, 0);
        MsgWebAty web = next(sys, MsgWebAty.class);
        String html = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>雨天配送提醒</h3>") && html.contains("今日有雨"));
        // read now: the message centre counts it no more
        assertEquals(View.GONE, launch(MsgAty.class).findViewById(R.id.tv_sys).getVisibility());

        // `msg` is still the first message centre, so its order entry can be clicked after
        // visiting the system list.
        click(msg, R.id.ll_order);
        OrderMsgListAty orders = next(msg, OrderMsgListAty.class);
        assertEquals("订单消息", text(orders, R.id.tv_title));
        list = orders.findViewById(R.id.listView);
        assertEquals("订单已送达", rowText(list, 0, R.id.ism_title));
        clickRow(list, 0);
        WorkOrderDetailActivity detail = next(orders, WorkOrderDetailActivity.class);
        assertEquals("DD20240401", text(detail, R.id.awod_order_num));
    }

    @Test
    public void swipeRevealsDeleteWhichAsksFirstAndAnEmptyListShowsItsPlaceholder() {
        MsgAty msg = messages();
        click(msg, R.id.ll_order);
        OrderMsgListAty orders = next(msg, OrderMsgListAty.class);
        ListView list = orders.findViewById(R.id.listView);
        View row = list.getChildAt(0);
        assertEquals(0, row.getScrollX());
        // A 250 px leftward drag has to leave the row scrolled by exactly the delete button's
        // width.
        drag(orders, row, -250, 0);
        View delete = childWithText(row, "删除");
        assertEquals(delete.getWidth(), row.getScrollX());

        delete.performClick();
        settle();
        // Cancelling the confirmation keeps the row, so nothing is deleted before the user agrees.
        clickInDialog(R.id.dialog_hint_cancel);
        assertEquals(1, list.getCount());

        drag(orders, row, -250, 0);
        delete.performClick();
        settle();
        // Confirming deletes the only order message, which empties the list and swaps the refresh
        // view for the empty placeholder.
        clickInDialog(R.id.dialog_hint_sure);
        assertEquals("删除成功", lastToast());
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.refreshView).getVisibility());
        assertEquals("主人！还没有收到消息呢！", text(orders, R.id.tv_no_data));
        // deleted on the server too
        assertEquals(View.GONE, launch(MsgAty.class).findViewById(R.id.tv_order).getVisibility());
    }

    /** Restarts the stub server on the seed plus ten older system messages for the seeded courier. */
    private void serverWithTenMoreSystemMessages() throws Exception {
        JsonObject seed = seed();
        JsonArray messages = seed.getAsJsonArray("messages");
        for (int i = 0; i < 10; i++) {
            JsonObject m = new JsonObject();
            // The added messages are marked read with negative times, so the unread counts stay as
            // seeded and the seeded message still heads the first page.
            m.addProperty("id", 100 + i);
            m.addProperty("mobile", "13800000001");
            m.addProperty("type", 1);
            m.addProperty("title", "通知" + i);
            m.addProperty("content", "第" + i + "条通知");
            m.addProperty("at", -1000 - i);
            m.addProperty("read", true);
            messages.add(m);
        }
        restartServer(seed);
    }

    @Test
    public void messageListsLoadMorePagesAndRefreshFromTheFirst() throws Exception {
        // With two seeded system messages plus ten added there are twelve, so the first page of
        // ten leaves two for the next page.
        serverWithTenMoreSystemMessages();
        MsgAty msg = messages();
        click(msg, R.id.ll_sys);
        SystemMsgListAty sys = next(msg, SystemMsgListAty.class);
        ListView list = sys.findViewById(R.id.listView);
        ScrollView scroll = sys.findViewById(R.id.scrollView);
        assertEquals(10, list.getCount());

        // The scroll view is moved to the bottom first because loading more comes from an upward
        // drag at its end.
        scroll.scrollTo(0, list.getHeight());
        drag(sys, scroll, 0, -400);
        assertEquals(12, list.getCount());
        assertEquals("平台服务规范更新", rowText(list, 11, R.id.ism_title));
        // a page past the end keeps what is shown
        scroll.scrollTo(0, list.getHeight());
        drag(sys, scroll, 0, -400);
        assertEquals(12, list.getCount());

        scroll.scrollTo(0, 0);
        // A downward drag from the top reloads from the first page, dropping the count back to
        // ten.
        drag(sys, scroll, 0, 400);
        assertEquals(10, list.getCount());
        assertEquals("雨天配送提醒", rowText(list, 0, R.id.ism_title));
    }

    @Test
    public void failedRequestsShowTheNetworkErrorViewWhoseRefreshRetries() {
        MsgAty msg = messages();
        // Switched to a dead server only after login, so just the requests that follow fail.
        System.setProperty("courier.server", DEAD_SERVER);
        click(msg, R.id.ll_sys);
        SystemMsgListAty sys = next(msg, SystemMsgListAty.class);
        assertEquals(View.VISIBLE, sys.findViewById(R.id.ll_network_error).getVisibility());
        assertEquals(View.GONE, sys.findViewById(R.id.refreshView).getVisibility());
        assertEquals("系统繁忙，请稍后再试", lastToast());

        // Started directly with a message id while the server is still unreachable, so it shows
        // the same error view.
        MsgWebAty web = launch(MsgWebAty.class, new Intent(msg, MsgWebAty.class).putExtra("id", "2"));
        assertEquals(View.VISIBLE, web.findViewById(R.id.ll_network_error).getVisibility());

        // Restoring the real server before tapping refresh shows that refresh retries the request
        // rather than only hiding the error.
        System.setProperty("courier.server", server.baseUrl());
        click(sys, R.id.tv_refresh);
        assertEquals(View.GONE, sys.findViewById(R.id.ll_network_error).getVisibility());
        assertEquals(2, ((ListView) sys.findViewById(R.id.listView)).getCount());
        click(web, R.id.tv_refresh);
        assertEquals(View.VISIBLE, web.findViewById(R.id.webview).getVisibility());
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("雨天配送提醒"));
    }

    @Test
    public void newsAndMessageDetailScreensWorkWhenStarted() {
        login();
        NewsActivity news = launch(NewsActivity.class);
        assertEquals("消息中心", text(news, R.id.title_text));
        ListView list = news.findViewById(R.id.news_list);
        // The news list shows all three seeded messages, and deleting the first one from its row
        // leaves two.
        assertEquals(3, list.getCount());
        assertEquals("雨天配送提醒", rowText(list, 0, R.id.in_title));
        list.getChildAt(0).findViewById(R.id.in_delete).performClick();
        settle();
        assertEquals("删除成功", lastToast());
        assertEquals(2, list.getCount());
        assertEquals("订单已送达", rowText(list, 0, R.id.in_title));

        // The detail screen is launched with an id extra and fills title and content from the
        // server.
        MsgDetailAty detail = launch(MsgDetailAty.class, new Intent(news, MsgDetailAty.class).putExtra("id", "1"));
        assertEquals("消息详情", text(detail, R.id.tv_name));
        assertEquals("平台服务规范更新", text(detail, R.id.tv_title));
        assertEquals("请在取货前核对商品数量，送达后及时点击确认送达。", text(detail, R.id.tv_content));
        // the deleted one is gone
        launch(MsgDetailAty.class, new Intent(news, MsgDetailAty.class).putExtra("id", "2"));
        assertEquals("消息不存在", lastToast());
    }

    @Test
    public void feedbackIsRefusedEmptyThenSentAndListedInTheHistory() {
        SetActivity set = settings();
        click(set, R.id.feedback);
        SuggestionActivity suggestion = next(set, SuggestionActivity.class);
        // Text that is only spaces is refused, and the counter shows 0 for it.
        type(suggestion, R.id.content, "   ");
        click(suggestion, R.id.tv_submit);
        assertEquals("请仔细描述您反馈的内容！", lastToast());
        assertEquals("0", text(suggestion, R.id.tv_num));
        type(suggestion, R.id.content, " 希望增加夜间模式 ");
        // The counter shows the trimmed length: the eight characters between the two spaces give
        // 8, and the history later shows the text trimmed.
        assertEquals("8", text(suggestion, R.id.tv_num));
        click(suggestion, R.id.tv_submit);
        assertEquals("提交成功", lastToast());
        assertTrue(suggestion.isFinishing());

        click(set, R.id.feedback);
        suggestion = next(set, SuggestionActivity.class);
        click(suggestion, R.id.right_ll);
        HistorySuggestionActivity history = next(suggestion, HistorySuggestionActivity.class);
        ListView list = history.findViewById(R.id.history_suggestion_List);
        assertEquals(2, list.getCount());
        View mine = list.getChildAt(0), answered = list.getChildAt(1);
        assertEquals("希望增加夜间模式", ((TextView) mine.findViewById(R.id.tv_content)).getText().toString());
        // A new entry is unhandled and hides the reply view; the seeded answered entry shows its
        // reply.
        assertEquals("未处理", ((TextView) mine.findViewById(R.id.checkbox_step)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_reply_content).getVisibility());
        assertEquals("已回复", ((TextView) answered.findViewById(R.id.checkbox_step)).getText().toString());
        assertEquals("感谢反馈，已支持按距离排序。", ((TextView) answered.findViewById(R.id.tv_reply_content)).getText().toString());
        // a tap on the time opens the entry and a second one closes it
        View content = answered.findViewById(R.id.line_content);
        assertEquals(View.GONE, content.getVisibility());
        answered.findViewById(R.id.checkbox_addtime).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        answered.findViewById(R.id.checkbox_addtime).performClick();
        assertEquals(View.GONE, content.getVisibility());
    }

    @Test
    public void platformPageAndCallingCustomerServiceAfterConfirming() {
        SetActivity set = settings();
        click(set, R.id.introduce);
        Intent page = nextStarted(set);
        // The platform page goes to the web view screen as a title and HTML data in extras.
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("平台说明", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("data").contains("<h3>平台说明</h3>"));

        assertEquals("400-800-1234", text(set, R.id.service));
        click(set, R.id.service);
        // Cancelling the confirmation starts no call.
        clickInDialog(R.id.dialog_confirm_cancel);
        assertNull(nextStarted(set));
        // without the phone permission it is asked for first
        click(set, R.id.service);
        clickInDialog(R.id.dialog_confirm_ok);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(set).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(nextStarted(set));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(set, R.id.service);
        clickInDialog(R.id.dialog_confirm_ok);
        // The number shown keeps its dashes, but the call URI carries only the digits.
        Intent call = nextStarted(set);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
    }

    @Test
    public void updateCheckOffersANewerVersionAndOtherwiseSaysItIsCurrent() {
        SetActivity set = settings();
        click(set, R.id.update);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        // The server's release notes are the dialog's message, and the positive button opens the
        // download address with a view intent.
        assertEquals("1. 新增按距离排序\n2. 优化消息中心", text((AlertDialog) dialog, android.R.id.message));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent download = nextStarted(set);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.example.com/courier/app-1.1.0.apk", download.getDataString());

        // the installed app is as new as the server's
        shadowOf(set.getPackageManager()).getInternalMutablePackageInfo(set.getPackageName()).versionCode = 2;
        click(set, R.id.update);
        assertEquals("当前已是最新版本", lastToast());
        // The same dialog is still the latest, so an up-to-date app only gets a toast and no new
        // dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    /**
     * Dialog counterpart of the base class text helper, used for the update dialog's message.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void logOutAfterConfirmingEndsTheSessionAndOpensLoginInANewTask() {
        SetActivity set = settings();
        click(set, R.id.exit);
        clickInDialog(R.id.dialog_confirm_ok);
        Intent login = nextStarted(set);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());    // no main screen below
        assertTrue(set.isFinishing());
        // The session id is cleared along with opening login.
        assertEquals("", PreUtils.getStringPreference(set, PreUtils.SESSIONID));
    }
}
