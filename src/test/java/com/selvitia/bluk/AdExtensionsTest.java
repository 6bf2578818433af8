/*
 * Drives ChartboostExt and UnityAdsExt under Robolectric by calling their extension methods
 * directly, as the game would, on a running RunnerActivity. Loading finishes only when the test
 * idles the main looper, so availability checks sit on either side of idle() calls. Results are
 * read the way the runner receives them, as "true"/"false" strings or 1/-1 doubles, and shows are
 * counted from the Android log.
 */
package com.selvitia.bluk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Chartboost and Unity Ads, as the runner calls them. */
@RunWith(RobolectricTestRunner.class)
public class AdExtensionsTest {
    @Before
    public void startRunner() {
        // Takes RunnerActivity through create, start and resume before any extension object is
        // made.
        Robolectric.buildActivity(RunnerActivity.class).setup();
    }

    private static void idle() {
        // Runs every task already posted to the main looper; without this, cache and load requests
        // stay pending and availability would still read as before.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chartboostShowsWhatWasCachedOnce() {
        ChartboostExt chartboost = new ChartboostExt();
        chartboost.ChartboostExt_showInterstitial();
        chartboost.ChartboostExt_cacheInterstitial();
        chartboost.ChartboostExt_cacheVideo();
        idle();
        // One show uses up a cached ad: after one show each, the interstitial reads "false" and
        // the video -1 again.
        assertEquals("true", chartboost.ChartboostExt_hasInterstitial());
        assertEquals(1, chartboost.ChartboostExt_hasVideo(), 0);
        assertEquals(-1, chartboost.ChartboostExt_hasMoreApps(), 0);
        chartboost.ChartboostExt_showInterstitial();
        chartboost.ChartboostExt_showVideo();
        assertEquals("false", chartboost.ChartboostExt_hasInterstitial());
        assertEquals(-1, chartboost.ChartboostExt_hasVideo(), 0);

        chartboost.ChartboostExt_showMoreApps();
        chartboost.ChartboostExt_cacheMoreApps();
        idle();
        assertEquals(1, chartboost.ChartboostExt_hasMoreApps(), 0);
        chartboost.ChartboostExt_showMoreApps();
        assertEquals(-1, chartboost.ChartboostExt_hasMoreApps(), 0);
        // Exactly three "showing" lines (interstitial, video, more apps after caching), so the
        // showInterstitial and showMoreApps calls made before caching are expected to add none.
        assertEquals(3, ShadowLog.getLogsForTag("Chartboost").stream().filter(l -> l.msg.startsWith("showing")).count());
    }

    @Test
    public void unityAdsVideoIsAvailableOnceLoadedAndShows() {
        UnityAdsExt unity = new UnityAdsExt();
        // The video is -1 until the looper runs its load, then 1, and one show sets it back to -1
        // and writes a single UnityAds log line.
        assertEquals(-1, unity.UnityAds_isVideoAvailable(), 0);
        idle();
        assertEquals(1, unity.UnityAds_isVideoAvailable(), 0);
        unity.UnityAds_showRewardedVideo();
        assertEquals(-1, unity.UnityAds_isVideoAvailable(), 0);
        assertEquals(1, ShadowLog.getLogsForTag("UnityAds").size());
    }
}
