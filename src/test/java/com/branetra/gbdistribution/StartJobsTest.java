package com.branetra.gbdistribution;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.branetra.gbdistribution.view.activity.login.GuidAty;
import com.branetra.gbdistribution.view.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The guide pages and every way from them to the login screen. */
public class StartJobsTest extends AppTestBase {

    @Test
    public void guideShowsTwoPagesAndSkipOpensLogin() {
        GuidAty guide = launch(GuidAty.class);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        click(guide, R.id.ll_skip);
        next(guide, LoginActivity.class);
    }

    @Test
    public void lastPageCountsDownToLogin() {
        GuidAty guide = launch(GuidAty.class);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        passTime(500);
        // back and to the last page again: still one countdown of five seconds
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        passTime(4000);
        assertEquals(null, nextStarted(guide));
        passTime(500);
        next(guide, LoginActivity.class);
        assertEquals(null, nextStarted(guide));

        // left by back on the last page: the countdown ends with the guide
        ActivityController<GuidAty> left = Robolectric.buildActivity(GuidAty.class).setup();
        ((ViewPager) left.get().findViewById(R.id.viewPager)).setCurrentItem(1);
        left.get().onBackPressed();
        left.pause().stop().destroy();
        passTime(6000);
        assertEquals(null, nextStarted(left.get()));
    }

    @Test
    public void tapOrLongLeftSwipeOnLastPageOpensLoginOnce() {
        GuidAty guide = launch(GuidAty.class);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        swipe(pager, 170, 10);                        // half the width on the first page: only turns the page
        assertEquals(1, pager.getCurrentItem());
        assertEquals(null, nextStarted(guide));
        swipe(pager, 120, 70);                        // 50 of 320 px on the last page: under a quarter
        assertEquals(null, nextStarted(guide));
        swipe(pager, 310, 200);                       // 110 px: past a quarter
        next(guide, LoginActivity.class);
        passTime(6000);                               // the countdown was stopped
        assertEquals(null, nextStarted(guide));

        guide = launch(GuidAty.class);
        pager = guide.findViewById(R.id.viewPager);
        swipe(pager, 300, 100);
        swipe(pager, 150, 150);                       // a tap on the last page
        next(guide, LoginActivity.class);
        passTime(6000);
        assertEquals(null, nextStarted(guide));
    }

    /** A finger moving across the pager from one x to another, then the frames that settle the page. */
    private static void swipe(ViewPager view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 200, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, 200, 0));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
        settle();
    }
}
