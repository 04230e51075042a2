/*
 * Robolectric tests drive the courier app's main screen against the test server. They cover the
 * work state, the three order tabs with their badges and paging, grabbing, pickup and delivery
 * from list rows and from the detail screen, abnormal reports, and orders changed by another
 * session. Every test starts with login(), which stores the main screen's controller in the main
 * field, and tab() and badge() read that field. Rows are located by order number through the list
 * adapter, and dialogs are answered through Robolectric's latest dialog. Each interaction is
 * followed by settle() or passTime() before anything is asserted.
 */
package com.branetra.gbdistribution;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branetra.gbdistribution.bean.CapitalBean;
import com.branetra.gbdistribution.bean.ConfigBean;
import com.branetra.gbdistribution.bean.OrderBean;
import com.branetra.gbdistribution.bean.WorkOrderBean;
import com.branetra.gbdistribution.bean.WorkOrderDetailBean;
import com.branetra.gbdistribution.customview.BadgeView;
import com.branetra.gbdistribution.view.activity.login.MainActivity;
import com.branetra.gbdistribution.view.activity.wallet.CapitalDetailsActivity;
import com.branetra.gbdistribution.view.activity.wallet.MyWalletActivity;
import com.branetra.gbdistribution.view.activity.work.ReportedAbnormalActivity;
import com.branetra.gbdistribution.view.activity.work.SummaryActivity;
import com.branetra.gbdistribution.view.activity.work.WorkOrderDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Work state, the order tabs, grab / pickup / delivery, order detail, abnormal report. */
public class OrderJobsTest extends AppTestBase {

    /**
     * Controller of the logged-in main screen, set by login(). tab(), badge() and the pause/resume
     * in the delivery test read it, so a test that skips login() fails there with a null
     * controller.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void workStateFromDrawerAndOrdersTab() {
        MainActivity m = login();
        assertEquals(Arrays.asList("DD20240101", "DD20240103"), numbers(tab(0)));
        // Opening the head area shows the work state, and a fresh login starts in the working
        // state with two new orders listed.
        click(m, R.id.main_head);
        assertEquals("开工中", text(m, R.id.work_state_text));
        ((SwitchButton) m.findViewById(R.id.switch_state)).toggle();
        // Time is advanced after the toggle and before the label is read, so the label is checked
        // only once the switch's effect has come through.
        passTime(1000);
        assertEquals("休息中", text(m, R.id.work_state_text));
        // The background's resource tracks the state: rest while resting, woking again after work
        // is restarted at the end of the test.
        assertEquals(R.mipmap.rest, shadowOf(m.findViewById(R.id.person_rl).getBackground()).getCreatedFromResId());
        View page = tab(0).getView();
        // While resting, the new-orders page hides its pull list, shows the not-working prompt and
        // hides its badge, which badge() reports as "".
        assertEquals(View.GONE, page.findViewById(R.id.order_pull).getVisibility());
        assertEquals("亲，您还没有开工，无法接单哟！", ((TextView) page.findViewById(R.id.no_data_click_text)).getText().toString());
        assertEquals("", badge(0));
        TextView start = page.findViewById(R.id.no_data_click_btn);
        assertEquals("立即开工", start.getText().toString());
        // The empty-state button restarts work without the drawer, and the list and the badge of 2
        // come back.
        start.performClick();
        settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.order_pull).getVisibility());
        assertEquals(Arrays.asList("DD20240101", "DD20240103"), numbers(tab(0)));
        assertEquals("2", badge(0));
        click(m, R.id.main_head);
        assertEquals("开工中", text(m, R.id.work_state_text));
        assertEquals(R.mipmap.woking, shadowOf(m.findViewById(R.id.person_rl).getBackground()).getCreatedFromResId());
    }

    @Test
    public void tabsBadgesPagingAndSort() throws Exception {
        // Twelve DX orders on top of the two seeded new orders make 14 in total. The list pages 10
        // rows at a time, while the badge shows all 14.
        seedNewOrders(12);
        MainActivity m = login();
        Fragment news = tab(0);
        assertEquals(10, numbers(news).size());
        assertEquals("14", badge(0));
        assertEquals(Arrays.asList("DD20240201", "DD20240202"), numbers(tab(1)));
        assertEquals("2", badge(1));
        assertEquals(Arrays.asList("DD20240301", "DD20240302"), numbers(tab(2)));
        assertEquals("2", badge(2));

        news = tab(0);
        ListView list = news.getView().findViewById(R.id.order_listview);
        // Selecting the last loaded row and then dragging up by 300 px loads the second page (10 +
        // 4 = 14). From the top, a downward drag refreshes back to the first 10.
        list.setSelection(9);
        settle();
        drag(news.getView().findViewById(R.id.order_pull), -300);
        assertEquals(14, numbers(news).size());
        list.setSelection(0);
        settle();
        drag(news.getView().findViewById(R.id.order_pull), 300);
        assertEquals(10, numbers(news).size());

        // Each menu entry re-sorts the shown tab. The expected first rows follow from the numbers
        // set in seedNewOrders.
        click(m, R.id.main_menu);
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_menu_content).getVisibility());
        click(m, R.id.menu_fee);
        assertEquals("DX03", numbers(news).get(0));
        click(m, R.id.main_menu);
        click(m, R.id.menu_distance);
        assertEquals("DX11", numbers(news).get(0));
        click(m, R.id.main_menu);
        click(m, R.id.menu_apart);
        assertEquals("DX09", numbers(news).get(0));
        click(m, R.id.main_menu);
        click(m, R.id.menu_default);
        assertEquals("DX00", numbers(news).get(0));

        // Sorting while the taken tab is shown reorders only that tab (202 before 201 by fee). The
        // new-orders tab keeps its default order with DX00 first.
        Fragment taken = tab(1);
        click(m, R.id.main_menu);
        click(m, R.id.menu_fee);
        assertEquals(Arrays.asList("DD20240202", "DD20240201"), numbers(taken));
        assertEquals("DX00", numbers(tab(0)).get(0));
    }

    @Test
    public void grabPickupDeliverFromListAndDetail() {
        MainActivity m = login();
        // A confirmed grab moves 101 out of the new tab into the taken tab, placed between the
        // seeded 201 and 202, and raises that badge to 3.
        clickInRow(tab(0), "DD20240101", R.id.order_confirm_btn);
        assertEquals("是否确认抢单?", dialogText(R.id.dialog_hint_content));
        sure();
        assertEquals("抢单成功", lastToast());
        assertEquals(Arrays.asList("DD20240103"), numbers(tab(0)));
        assertEquals(Arrays.asList("DD20240201", "DD20240101", "DD20240202"), numbers(tab(1)));
        assertEquals("3", badge(1));
        // A confirmed pickup moves the order on to the in-delivery tab, where the same row button
        // turns into the delivery button.
        clickInRow(tab(1), "DD20240101", R.id.order_confirm_btn);
        assertEquals("是否确认取货?", dialogText(R.id.dialog_hint_content));
        sure();
        assertEquals("取货成功", lastToast());
        assertEquals(Arrays.asList("DD20240201", "DD20240202"), numbers(tab(1)));
        assertEquals(Arrays.asList("DD20240301", "DD20240302", "DD20240101"), numbers(tab(2)));
        assertEquals("确认送达", ((TextView) row(tab(2), "DD20240101").findViewById(R.id.order_confirm_btn)).getText().toString());
        clickInRow(tab(2), "DD20240101", R.id.order_confirm_btn);
        assertEquals("是否确认送达?", dialogText(R.id.dialog_hint_content));
        sure();
        assertEquals("订单已完成", lastToast());
        assertEquals(Arrays.asList("DD20240301", "DD20240302"), numbers(tab(2)));
        // After the delivery the balance reads 135.00元 at once.
        assertEquals("135.00元", text(m, R.id.balance));

        // The same flow from the detail screen: pickup changes the state label, the button text
        // and the remaining-time title. After delivery the whole button row is hidden.
        Fragment taken = tab(1);
        ListView list = taken.getView().findViewById(R.id.order_listview);
        list.performItemClick(null, numbers(taken).indexOf("DD20240201"), 0);
        WorkOrderDetailActivity detail = next(m, WorkOrderDetailActivity.class);
        assertEquals("确认取货", text(detail, R.id.awod_button));
        click(detail, R.id.awod_button);
        sure();
        assertEquals("配送中", text(detail, R.id.work_order_state));
        assertEquals("确认送达", text(detail, R.id.awod_button));
        assertEquals("送达剩余", text(detail, R.id.awod_remaining_title));
        click(detail, R.id.awod_button);
        assertEquals("是否确认送达?", dialogText(R.id.dialog_hint_content));
        sure();
        assertEquals("已送达", text(detail, R.id.work_order_state));
        assertEquals(View.GONE, detail.findViewById(R.id.awod_button_ll).getVisibility());
        // The main screen shows the second delivery only after a pause and resume. The balance
        // moves from 135.00 to 142.00, the 7.00 income listed for 201 below, and 201 leaves the
        // taken tab.
        main.pause().resume();
        settle();
        assertEquals("142.00元", text(m, R.id.balance));
        assertEquals(Arrays.asList("DD20240202"), numbers(tab(1)));

        // Balance area, then wallet, then capital details. containsAll lets other rows exist, but
        // both order incomes must be present with their amounts.
        click(m, R.id.balance_rl);
        MyWalletActivity wallet = next(m, MyWalletActivity.class);
        click(wallet, R.id.wallet_right_text);
        CapitalDetailsActivity capital = next(wallet, CapitalDetailsActivity.class);
        ListView rows = capital.findViewById(R.id.acd_listview);
        List<String> income = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            CapitalBean row = (CapitalBean) rows.getItemAtPosition(i);
            income.add(row.getTitle() + " " + row.getAmount());
        }
        assertTrue(income.toString(), income.containsAll(Arrays.asList("订单收入(DD20240101) 6.50", "订单收入(DD20240201) 7.00")));
    }

    @Test
    public void workNeedsCertification() {
        // The second seeded courier is not certified. Starting work shows the certification popup
        // instead of the list.
        MainActivity m = login("13800000002");
        View page = tab(0).getView();
        assertEquals("亲，您还没有开工，无法接单哟！", ((TextView) page.findViewById(R.id.no_data_click_text)).getText().toString());
        page.findViewById(R.id.no_data_click_btn).performClick();
        settle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(View.VISIBLE, pop.getContentView().findViewById(R.id.pop_cer_btn).getVisibility());
        pop.dismiss();
        click(m, R.id.main_head);
        // Toggling the switch leaves this courier resting, shows the popup again and keeps the
        // list hidden.
        assertEquals("休息中", text(m, R.id.work_state_text));
        ((SwitchButton) m.findViewById(R.id.switch_state)).toggle();
        passTime(1000);
        assertEquals("休息中", text(m, R.id.work_state_text));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(View.GONE, page.findViewById(R.id.order_pull).getVisibility());
    }

    @Test
    public void orderDetailGoodsCountdownCallsMapAndIncomeNote() {
        MainActivity m = login();
        Fragment taken = tab(1);
        ListView list = taken.getView().findViewById(R.id.order_listview);
        // with the detail not loaded, its button does nothing
        System.setProperty("courier.server", DEAD_SERVER);
        list.performItemClick(null, numbers(taken).indexOf("DD20240202"), 0);
        WorkOrderDetailActivity unloaded = next(m, WorkOrderDetailActivity.class);
        click(unloaded, R.id.awod_button);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_content));
        // With the real server restored, a second detail screen for the same order loads fully.
        System.setProperty("courier.server", server.baseUrl());
        list.performItemClick(null, numbers(taken).indexOf("DD20240202"), 0);
        WorkOrderDetailActivity detail = next(m, WorkOrderDetailActivity.class);
        assertEquals("待取货", text(detail, R.id.work_order_state));
        ListView goods = detail.findViewById(R.id.awod_shop_list);
        assertEquals(2, goods.getCount());
        assertEquals("三文鱼 200g", ((WorkOrderDetailBean.ProductBean) goods.getItemAtPosition(0)).getName());
        // The order time includes the year, while the request time shows only month, day and
        // minutes.
        assertTrue(text(detail, R.id.awod_order_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(text(detail, R.id.request_time).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("取货剩余", text(detail, R.id.awod_remaining_title));
        // The pickup countdown is mm:ss. Converted by seconds(), it must lie between 50 and 55
        // minutes and drop by exactly 3 after 3 s of passed time.
        int left = seconds(text(detail, R.id.awod_remaining_time));
        assertTrue(left > 50 * 60 && left <= 55 * 60);
        passTime(3000);
        assertEquals(left - 3, seconds(text(detail, R.id.awod_remaining_time)));

        // Without CALL_PHONE, the confirmed call starts the permission-request activity instead of
        // a call. Once the permission is granted, it starts ACTION_CALL with the shop's number.
        click(detail, R.id.work_shop_moblie);
        assertEquals("确定拨打电话联系店家？", dialogText(R.id.dialog_confirm_text));
        confirm();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(detail).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(detail, R.id.work_shop_moblie);
        confirm();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:057188002002", call.getDataString());
        click(detail, R.id.awod_user_moblie);
        assertEquals("确定拨打电话联系用户？", dialogText(R.id.dialog_confirm_text));
        confirm();
        assertEquals("tel:13900002002", shadowOf(detail).getNextStartedActivity().getDataString());

        // Both addresses open the map popup titled with that address, and picking Baidu Maps gives
        // the not-installed toast.
        mapByBaidu(detail, R.id.pickup_address, "杭州市拱墅区莫干山路100号");
        mapByBaidu(detail, R.id.shipping_address, "杭州市西湖区文一路115号");

        // The earnings button shows an alert explaining how the expected income is computed.
        click(detail, R.id.awod_earning_btn);
        assertEquals("预计收益说明", dialogText(R.id.alert_dialog_title));
        assertEquals("预计收益按配送距离和订单类型计算，订单送达后计入钱包余额。", dialogText(R.id.alert_dialog_content));
    }

    @Test
    public void abnormalReportRefusalsAndSummaryList() {
        MainActivity m = login();
        Fragment taken = tab(1);
        ((ListView) taken.getView().findViewById(R.id.order_listview)).performItemClick(null, numbers(taken).indexOf("DD20240201"), 0);
        WorkOrderDetailActivity detail = next(m, WorkOrderDetailActivity.class);
        // The title's right area opens the abnormal report for 201, which lists five reason types.
        click(detail, R.id.title_right_ll);
        ReportedAbnormalActivity report = next(detail, ReportedAbnormalActivity.class);
        ListView reasons = report.findViewById(R.id.ara_listview);
        assertEquals(5, reasons.getCount());
        assertEquals("商家出餐慢", ((ConfigBean) reasons.getItemAtPosition(1)).getLabel());
        // Empty text is refused before the missing type is. The counter shows 8 for the padded
        // text, which is the length of its eight characters without the surrounding spaces.
        click(report, R.id.ara_commit);
        assertEquals("请输入异常上报原因", lastToast());
        type(report, R.id.ara_content, "  出餐要等二十分钟 ");
        assertEquals("8", text(report, R.id.ara_num));
        click(report, R.id.ara_commit);
        assertEquals("请选择异常报备类型", lastToast());
        // Choosing the reason at position 1 lets the commit through, and the screen then finishes.
        reasons.performItemClick(null, 1, 1);
        click(report, R.id.ara_commit);
        assertEquals("异常报备成功", lastToast());
        assertTrue(report.isFinishing());

        // A second report for the same order is refused with the already-reported toast, and this
        // time the screen stays open.
        click(detail, R.id.title_right_ll);
        ReportedAbnormalActivity again = next(detail, ReportedAbnormalActivity.class);
        type(again, R.id.ara_content, "还是没出餐");
        ((ListView) again.findViewById(R.id.ara_listview)).performItemClick(null, 1, 1);
        click(again, R.id.ara_commit);
        assertEquals("该订单已报备异常", lastToast());
        assertFalse(again.isFinishing());

        // In the summary, tapping tv_des switches the pager to page 1. That page's fragment, found
        // by its pager tag, must list code YD880201.
        click(m, R.id.job_summary);
        SummaryActivity summary = next(m, SummaryActivity.class);
        click(summary, R.id.tv_des);
        ViewPager pages = summary.findViewById(R.id.as_viewpage);
        Fragment abnormal = summary.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.as_viewpage + ":1");
        ListView rows = abnormal.getView().findViewById(R.id.fwo_listview);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            codes.add(((WorkOrderBean.ListBean) rows.getItemAtPosition(i)).getCode());
        }
        assertEquals(1, pages.getCurrentItem());
        assertTrue(codes.toString(), codes.contains("YD880201"));
    }

    /**
     * The courier's other device takes order 103 and delivers 302: grabbing 103 here shows the
     * server's refusal, and the list is reloaded when a row's countdown runs out (301's after 15 min).
     */
    @Test
    public void ordersChangedElsewhere() throws Exception {
        MainActivity m = login();
        // A second session for the same courier logs in directly against the server. The regex
        // keeps only the sessionid value from the JSON reply.
        String session = post("user/login", "mobile", "13800000001", "password", "123456").replaceAll(".*\"sessionid\":\"(\\w+)\".*", "$1");
        // That session takes 103 first, so the confirmed grab here gets the server's refusal
        // toast.
        post("order/add", "sessionid", session, "id", "103");
        clickInRow(tab(0), "DD20240103", R.id.order_confirm_btn);
        sure();
        assertEquals("手慢了，订单已被抢", lastToast());

        Fragment inDelivery = tab(2);
        assertEquals(Arrays.asList("DD20240301", "DD20240302"), numbers(inDelivery));
        // 302 is completed elsewhere, yet the tab still lists it after 14 minutes. It drops out
        // only once the fifteenth minute passes.
        post("order/complete", "sessionid", session, "id", "302");
        passTime(14 * 60 * 1000);
        assertEquals(Arrays.asList("DD20240301", "DD20240302"), numbers(inDelivery));
        passTime(60 * 1000);
        assertEquals(Arrays.asList("DD20240301"), numbers(inDelivery));
    }

    // ---- helpers ----

    /** From the launcher through login to the main screen, with the location permissions granted. */
    private MainActivity login() {
        return login("13800000001");
    }

    /**
     * The location and phone-state permissions are granted before logIn. The controller is kept in
     * main for the other helpers.
     */
    private MainActivity login(String mobile) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        main = logIn(mobile);
        return main.get();
    }

    /** Adds n new orders DX00.. to the seed and restarts the server with it. */
    private void seedNewOrders(int n) throws Exception {
        // Each copy clones the first seeded order with id 500 + i and number DXii. For fee, income
        // = 20 + (7i+2) % 12 takes each value 20..31 once, and the top value 31 falls on i = 3.
        // For apart, the only gap is the longitude offset (5i+3) % 12 + 1, which is smallest (1)
        // at i = 9. For default, arrive = 10 + i is lowest for DX00.
        JsonObject seed = seed();
        JsonArray orders = seed.getAsJsonArray("orders");
        JsonObject first = orders.get(0).getAsJsonObject();
        for (int i = 0; i < n; i++) {
            JsonObject o = first.deepCopy();
            o.addProperty("id", 500 + i);
            o.addProperty("number", String.format("DX%02d", i));
            o.addProperty("arrive", 10 + i);                              // default: DX00 first
            o.addProperty("latitude", 30.2741 + 0.001 * (12 - i));        // distance: DX11 first
            o.addProperty("longitude", 120.1551);
            o.addProperty("send_to_latitude", 30.2741 + 0.001 * (12 - i));
            o.addProperty("send_to_longitude", 120.1551 + 0.001 * ((5 * i + 3) % 12 + 1)); // apart: DX09 first
            o.addProperty("income", String.valueOf(20 + (7 * i + 2) % 12)); // fee: DX03 first
            orders.add(o);
        }
        restartServer(seed);
    }

    /**
     * Selecting the page first makes the pager create its fragment. The fragment is then found by
     * the FragmentPagerAdapter tag android:switcher:<pager id>:<position>.
     */
    private Fragment tab(int i) {
        ((ViewPager) main.get().findViewById(R.id.viewpage)).setCurrentItem(i);
        settle();
        return main.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpage + ":" + i);
    }

    /**
     * The adapter check gives an empty list for a tab whose list was never filled, such as a page
     * hidden while resting.
     */
    private static List<String> numbers(Fragment tab) {
        ListView list = tab.getView().findViewById(R.id.order_listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            out.add(((OrderBean.ListBean) list.getItemAtPosition(i)).getNumber());
        }
        return out;
    }

    /** The badge count shown on tab i, "" when hidden. */
    private String badge(int i) {
        // The first child of top_tabs is taken as the strip of tab views. Tab i's children are
        // searched for a BadgeView, and the first one found decides.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.top_tabs)).getChildAt(0);
        ViewGroup tab = (ViewGroup) strip.getChildAt(i);
        for (int c = 0; c < tab.getChildCount(); c++) {
            if (tab.getChildAt(c) instanceof BadgeView) {
                BadgeView b = (BadgeView) tab.getChildAt(c);
                return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
            }
        }
        return "";
    }

    /** The row of the order with this number, as bound by the list's adapter. */
    private static View row(Fragment tab, String number) {
        // getView with no view to reuse builds a fresh row bound to position p, so its buttons can
        // be clicked even when the row is not on screen. A missing number fails the test.
        ListView list = tab.getView().findViewById(R.id.order_listview);
        for (int p = 0; p < list.getCount(); p++) {
            if (number.equals(((OrderBean.ListBean) list.getItemAtPosition(p)).getNumber())) {
                return list.getAdapter().getView(p, null, list);
            }
        }
        throw new AssertionError("no row " + number);
    }

    private static void clickInRow(Fragment tab, String number, int id) {
        row(tab, number).findViewById(id).performClick();
        settle();
    }

    private static String dialogText(int id) {
        // The latest dialog is read, so call this right after the click that opened the dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void sure() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Presses the confirm button of the latest hint dialog (the grab, pickup and delivery
        // prompts) and settles the result.
        dialog.findViewById(R.id.dialog_hint_sure).performClick();
        settle();
    }

    private static void confirm() {
        // Presses OK on the latest confirm-style dialog, the kind used by the call prompts.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick();
        settle();
    }

    /** Opens the map popup from an address and picks Baidu Maps, which this device doesn't have. */
    private static void mapByBaidu(Activity activity, int id, String address) {
        click(activity, id);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(address, ((TextView) pop.getContentView().findViewById(R.id.pop_map_title)).getText().toString());
        // With activity checking on, starting an intent that no installed activity resolves fails,
        // which produces the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pop.getContentView().findViewById(R.id.pop_map_baidu).performClick();
        assertEquals("您还没有安装百度地图", lastToast());
    }

    private static int seconds(String minutesSeconds) {
        // "12:34" gives 12 * 60 + 34 = 754. Any text without a colon and two numbers throws.
        String[] p = minutesSeconds.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** A finger drag over the view's middle by dy pixels (negative: up). */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The start is offset so that the drag is centred: height 800 and dy -300 run from y 550
        // to 250.
        float y = view.getHeight() / 2f - dy / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten MOVE steps 10 ms apart end exactly at y + dy, followed by the UP at 110 ms. Two
        // seconds then pass so the pull list can finish loading or refreshing.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
        passTime(2000);
    }
}
