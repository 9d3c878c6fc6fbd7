/*
 * Walks the app's start path under Robolectric: splash screen, guide pager, login against the
 * StandIn backend, and the main screen's four tabs. setUp resets the backend and the default
 * EventBus before each test. The one test checks three things. Clicking through the guide leads to
 * login. A splash screen destroyed within its delay starts nothing. A second splash start goes to
 * login once the 1.2 s delay passes, after which a seeded account logs in.
 */
package com.taltanor;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.taltanor.ui.MainActivity;
import com.taltanor.ui.common.activity.AppGuideActivity;
import com.taltanor.ui.common.activity.LoginActivity;
import com.taltanor.ui.common.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.taltanor.StandIn.open;
import static com.taltanor.StandIn.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: launcher, first-run guide, login against the stand-in, main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void launcherToGuideToLoginToMain() {
        Robolectric.setupActivity(SplashActivity.class);
        AppGuideActivity guide = open(AppGuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_app_guide_pic);
        // The pager jumps to its last page without animation. Idling the main looper then lets it
        // lay out the page children whose listeners are searched below.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Which child carries the click listener is not fixed, so every child that has one is
        // clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
        }
        started(LoginActivity.class);

        // Leaving during the wait opens nothing.
        SplashActivity left = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get();
        // idleFor advances the main looper's clock past the splash delay, so any delayed start
        // still posted would run and be seen here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertNull(shadowOf(left).getNextStartedActivity());

        // A later start skips the guide and goes to login after 1.2 s.
        Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        started(LoginActivity.class);
        // login types the seeded account, waits for MainActivity to be started and builds it as
        // the system would.
        MainActivity main = StandIn.login("13800000001", MainActivity.class);

        ViewPager tabs = main.findViewById(R.id.viewpager);
        assertEquals(4, tabs.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            tabs.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            // For each tab, the fragment the adapter returns must have a view that is shown once
            // that tab is current.
            View page = ((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(i).getView();
            assertTrue("tab " + i + " shows", page != null && page.isShown());
        }
    }
}
