package com.branetra.gbdistribution;

import android.support.v4.view.ViewPager;

import com.branetra.gbdistribution.view.activity.login.GuidAty;
import com.branetra.gbdistribution.view.activity.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** J1: the guide pages and every way from them to the login screen. */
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
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(1);
        passTime(4000);
        assertEquals(null, nextStarted(guide));
        passTime(1000);
        next(guide, LoginActivity.class);
        assertEquals(null, nextStarted(guide));
    }
}
