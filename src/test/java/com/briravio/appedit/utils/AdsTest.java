/*
 * Robolectric tests of the ad helper against SDK classes whose loads always fail. The tests check
 * that the SDK is initialized at startup, that a failed rewarded load is retried with a doubling
 * delay, and that the banner frame stays empty.
 */
package com.briravio.appedit.utils;

import static com.briravio.appedit.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;
import com.briravio.appedit.app.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Gives the gap from the current uptime to the earliest task queued on the main looper. For
     * example, a task due at 12000 ms with the uptime at 10000 ms gives 2000.
     */
    private static long nextRetryIn() {
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        return next.toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void theApplicationStartsTheAdSdk() {
        assertTrue(AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()).isInitialized());
    }

    @Test
    public void aFailedRewardedLoadIsRetriedWithAGrowingDelayAndNoBannerIsShown() {
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // The helper is used after the home screen is built and idled.
        EditAdUtils ads = new EditAdUtils();
        FrameLayout banner = new FrameLayout(screen);
        ads.loadBannerEdit(screen, banner);
        ads.createRewardedAdEdit(screen);
        idle();
        // each failure doubles the wait before the next load: 2 s, 4 s, 8 s
        for (long wait : new long[]{2000, 4000, 8000}) {
            // Each idleFor runs the pending retry, whose load fails again and queues the next,
            // longer wait.
            assertEquals(wait, nextRetryIn());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
        }
        // No banner view is added, because every banner load fails.
        assertEquals(0, banner.getChildCount());
    }
}
