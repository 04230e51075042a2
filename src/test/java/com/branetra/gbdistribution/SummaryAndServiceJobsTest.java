/*
 * Checks three features against the stub server: the work summary screen with its two order lists
 * and date picker, the location service that uploads the device position, and the push broadcast
 * that starts a sound alert. Each test logs in through the base class first. The server answers
 * are read back through its own endpoints, and Robolectric shadows supply the location fix,
 * started services, popups and media playback. Expected dates are derived from the current clock
 * and from seed times given as minutes before the server started.
 */
package com.branetra.gbdistribution;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.branetra.gbdistribution.bean.DateBean;
import com.branetra.gbdistribution.bean.WorkOrderBean;
import com.branetra.gbdistribution.service.LocationService;
import com.branetra.gbdistribution.service.VideoSerVice;
import com.branetra.gbdistribution.utils.PreUtils;
import com.branetra.gbdistribution.view.activity.login.MainActivity;
import com.branetra.gbdistribution.view.activity.work.SummaryActivity;
import com.branetra.gbdistribution.view.fragment.WorkOrderFragment;
import com.branetra.pulltorefresh_lib.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Work summary, location upload, push alert. */
public class SummaryAndServiceJobsTest extends AppTestBase {

    /**
     * Indexed by the push's new_order type minus one, so type 1 plays order_tip1 and type 3 plays
     * order_tip3.
     */
    private static final int[] SOUNDS = {R.raw.order_tip1, R.raw.order_tip2, R.raw.order_tip3};

    /**
     * Shared by every test and helper to reach shadows, preferences and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void summaryProfileTodayListsAndHistory() {
        // Page 0 of the summary pager is the finished list and page 1 the abnormal list, as page()
        // finds them by position.
        MainActivity main = login();
        click(main, R.id.job_summary);
        ActivityController<SummaryActivity> screen = follow(main, SummaryActivity.class);
        SummaryActivity summary = screen.get();
        assertEquals("工作汇总", text(summary, R.id.title_text));
        assertEquals("李明", text(summary, R.id.as_user_name));
        assertEquals("4.8", text(summary, R.id.as_score));
        List<String> today = codes(page(summary, 0));
        assertEquals("今日完成：" + today.size() + "单", text(summary, R.id.today_order_num));

        // DD20240402 was delivered 1500 minutes before the server started.
        LocalDate day = LocalDateTime.now().minusMinutes(1500).toLocalDate();
        // Turns that day into a picker position where 6 is today. Example: at 10:00, 1500 minutes
        // back is 09:00 yesterday, so days between is 1 and index is 5. At 00:30 it falls on 23:30
        // two days ago, giving index 4.
        int index = 6 - (int) ChronoUnit.DAYS.between(day, LocalDate.now());
        pick(summary, index);
        assertTrue(codes(page(summary, 0)).contains("YD880402"));
        // a pull to refresh stays on the picked date
        WorkOrderFragment finished = (WorkOrderFragment) page(summary, 0);
        // Calling onRefresh directly starts the same reload a pull gesture would, and settle lets
        // the request finish.
        finished.onRefresh((PullToRefreshLayout) finished.getView().findViewById(R.id.fwo_pull));
        settle();
        assertTrue(codes(page(summary, 0)).contains("YD880402"));

        click(summary, R.id.tv_des);
        // DD20240302 was reported abnormal 20 minutes before the server started.
        boolean reportedToday = LocalDateTime.now().minusMinutes(20).toLocalDate().equals(LocalDate.now());
        // The expectation follows the clock. In the first 20 minutes after midnight the report
        // falls on yesterday and must not be listed.
        assertEquals(reportedToday, codes(page(summary, 1)).contains("YD880302"));
        pick(summary, index);
        // After picking the earlier day the abnormal list must be empty, and the finished list
        // must still hold that day's order.
        assertEquals(new ArrayList<String>(), codes(page(summary, 1)));
        assertTrue(codes(page(summary, 0)).contains("YD880402"));
        // back on 已完成 a refresh keeps its picked day, and 今日 in the picker is today again
        click(summary, R.id.tv_goods);
        finished.onRefresh((PullToRefreshLayout) finished.getView().findViewById(R.id.fwo_pull));
        settle();
        assertTrue(codes(finished).contains("YD880402"));
        // Position 6 is 今日, so the finished list must match the one captured at the start.
        pick(summary, 6);
        assertEquals(today, codes(finished));

        // leaving while a list is still loading
        finished.onRefresh((PullToRefreshLayout) finished.getView().findViewById(R.id.fwo_pull));
        // Destroying the screen while the refresh is still in flight, then settling, lets the late
        // response arrive at a destroyed screen without failing the test.
        screen.pause().stop().destroy();
        settle();
    }

    @Test
    public void locationUploadedEveryPostionTimeWhileLoggedIn() throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Set before login, so the position the service uploads first is this one.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(30.27, 120.15));
        login();
        // Login must have started LocationService; its intent is reused to build the service by
        // hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // A second login through the API gives a session for querying the server directly.
        String session = json(post("user/login", "mobile", "13800000001", "password", "123456"), "sessionid");
        assertEquals("669m", distanceTo201(session)); // from the seeded position
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create();
        // Within a second of create the first upload lands, and the server then puts the courier
        // 0m from order 201's shop.
        passTime(1000);
        assertEquals("0m", distanceTo201(session));

        // postion_time is 30 (s): the next upload comes 30 s after the first.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(30.279, 120.142));
        // 20 s after the first upload is still inside the 30 s interval, so the new fix is not
        // sent yet.
        passTime(20000);
        assertEquals("0m", distanceTo201(session));
        passTime(10000);
        assertEquals("1.3km", distanceTo201(session));

        // With the session cleared the service keeps running but no longer uploads, so the server
        // keeps the 1.3km position through 61 s.
        PreUtils.logout(app);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(30.27, 120.15));
        passTime(61000);
        assertEquals("1.3km", distanceTo201(session));
        // a stopped service uploads no more, even with a session again
        service.destroy();
        PreUtils.saveStringPreference(app, PreUtils.SESSIONID, session);
        passTime(61000);
        assertEquals("1.3km", distanceTo201(session));
    }

    @Test
    public void pushAliasAndNewOrderAlerts() {
        login();
        // Login stores the push alias in preferences.
        assertEquals("courier1", PreUtils.getStringPreference(app, PreUtils.PUSH_CODE));     // the alias setJpush passes
        final List<DataSource> played = new ArrayList<>();
        // Each prepared media source is recorded and reported as 1500 ms long. The 2000 ms wait
        // then outlasts playback, and the service stops itself.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1500, 0);
        });
        for (int type = 1; type <= 3; type++) {
            Intent service = push("{\"new_order\":" + type + "}");
            assertNotNull(service);
            assertEquals(type, service.getIntExtra("type", 0));
            // create then startCommand runs the service the way the system would for the started
            // intent.
            ServiceController<VideoSerVice> alert = Robolectric.buildService(VideoSerVice.class, service).create().startCommand(0, 1);
            assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + SOUNDS[type - 1]),
                    played.get(played.size() - 1));
            passTime(2000);
            assertTrue(shadowOf(alert.get()).isStoppedBySelf());
        }
        assertEquals(3, played.size());
        // Types outside 1 to 3, a non-numeric type and no type at all start no service.
        assertNull(push("{\"new_order\":4}"));
        assertNull(push("{\"new_order\":\"x\"}"));
        assertNull(push("{}"));
    }

    // ---- helpers ----

    private MainActivity login() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // The grants come first so that starting the location service after login finds the
        // permissions in place.
        return logIn("13800000001").get();
    }

    private static Fragment page(SummaryActivity summary, int i) {
        // FragmentPagerAdapter tags each page fragment as "android:switcher:" plus the pager id
        // and position, so this finds the live page without reaching into the activity.
        return summary.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.as_viewpage + ":" + i);
    }

    private static List<String> codes(Fragment page) {
        ListView list = page.getView().findViewById(R.id.fwo_listview);
        List<String> out = new ArrayList<>();
        // A list with no adapter yet, before its data loads, yields an empty list instead of
        // failing.
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            out.add(((WorkOrderBean.ListBean) list.getItemAtPosition(i)).getCode());
        }
        return out;
    }

    /** Opens the history picker and taps the date at index (0 = six days ago, 6 = today). */
    private void pick(SummaryActivity summary, int index) {
        click(summary, R.id.title_right_ll);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        GridView dates = pop.getContentView().findViewById(R.id.gridView);
        // The picker always offers seven days, with 今日 last.
        assertEquals(7, dates.getCount());
        assertEquals("今日", ((DateBean) dates.getItemAtPosition(6)).getDate());
        // performItemClick with a null view is enough for listeners that read only the position.
        dates.performItemClick(null, index, index);
        settle();
    }

    /** The notification broadcast as the push service sends it; the service it started, or null. */
    private Intent push(String extra) {
        // Each call pops one queued service intent, so this empties the queue. The intent returned
        // afterwards is then one that the broadcast itself started.
        while (shadowOf(app).getNextStartedService() != null) {
            // Services started before the push (LocationService) are not its doing.
        }
        // Built as the JPush SDK broadcasts a received notification, with the custom JSON under
        // its extra key.
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        app.sendBroadcast(intent);
        settle();
        return shadowOf(app).getNextStartedService();
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time so the fix carries a recent timestamp.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The distance the server computes from where it last put the courier to order 201's shop. */
    private String distanceTo201(String session) throws Exception {
        return json(post("order/getInfo", "sessionid", session, "id", "201"), "distance");
    }

    private static String json(String body, String field) {
        // The greedy leading .* makes the last occurrence of the field win. When the field is
        // absent, the body comes back unchanged.
        return body.replaceAll(".*\"" + field + "\":\"([^\"]*)\".*", "$1");
    }
}
