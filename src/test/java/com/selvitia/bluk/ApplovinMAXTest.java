/*
 * Exercises ApplovinMAX's interstitial, rewarded and banner calls on a running RunnerActivity,
 * checking the async events the game would get and the ready flags as 0.0 or 1.0. SDK work
 * finishes only when the main looper is idled, so each step is followed by idle() before any
 * check. One test sets the interstitial option to an empty value through a system property, and
 * teardown clears it. A banner is found as the last child of the activity's content view.
 */
package com.selvitia.bluk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApplovinMAXTest {
    private ApplovinMAX max;
    private GameEvents events;

    @Before
    public void startRunner() {
        Robolectric.buildActivity(RunnerActivity.class).setup();
        // A new extension object and a new event view for each test, so events from earlier tests
        // never count.
        max = new ApplovinMAX();
        events = new GameEvents();
    }

    @After
    public void clearOptions() {
        // Cleared after every test so that the empty ad unit id set by
        // failedLoadCarriesErrorMessageAndCode does not reach the next test.
        System.clearProperty("ApplovinMAX.Android_INTERSTITIAL");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sdkInitializationReachesTheGame() {
        max.ApplovinMax_SdkInitialization();
        idle();
        assertEquals(Arrays.asList("ApplovinMax_SdkInitialization"), events.types());
    }

    @Test
    public void interstitialLoadsShowsAndIsLoggedToAnalytics() {
        max.ApplovinMax_Interstitial_Init();
        // Init alone leaves the flag at 0.0; it turns 1.0 only once the looper has run the load.
        assertEquals(0.0, max.ApplovinMax_Interstitial_isReady(), 0);
        max.ApplovinMax_Interstitial_LoadAd();
        idle();
        assertEquals(1.0, max.ApplovinMax_Interstitial_isReady(), 0);
        max.ApplovinMax_Interstitial_ShowAd();
        idle();
        assertEquals(Arrays.asList("ApplovinMax_Interstitial_onAdLoaded", "ApplovinMax_Interstitial_onAdDisplayed",
                "ApplovinMax_Interstitial_onAdHidden"), events.types());
        // Showing uses up the loaded ad, so after onAdHidden the flag is back to 0.0.
        assertEquals(0.0, max.ApplovinMax_Interstitial_isReady(), 0);
        // The show is also logged to analytics under placement GAME_OVER, as the first
        // GameAnalytics line.
        assertEquals("ad event Show Interstitial applovin GAME_OVER", ShadowLog.getLogsForTag("GameAnalytics").get(0).msg);
    }

    @Test
    public void showBeforeLoadAndCallsBeforeInitDoNothing() {
        // A load before its Init, a rewarded show before any load, and an interstitial show before
        // any load must produce no events and no analytics line.
        max.ApplovinMax_Interstitial_LoadAd();
        max.ApplovinMax_Rewarded_ShowAd();
        assertEquals(0.0, max.ApplovinMax_Rewarded_isReady(), 0);
        max.ApplovinMax_Interstitial_Init();
        max.ApplovinMax_Interstitial_ShowAd();
        idle();
        assertTrue(events.types().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("GameAnalytics").isEmpty());
    }

    @Test
    public void failedLoadCarriesErrorMessageAndCode() {
        // An empty ad unit id makes the load fail, and the failure event carries the message and a
        // numeric code, here -1.0.
        System.setProperty("ApplovinMAX.Android_INTERSTITIAL", "");
        max.ApplovinMax_Interstitial_Init();
        max.ApplovinMax_Interstitial_LoadAd();
        idle();
        Map<String, Object> failed = events.last("ApplovinMax_Interstitial_onAdLoadFailed");
        assertEquals("Ad unit id is empty", failed.get("error_message"));
        assertEquals(-1.0, failed.get("error_code"));
        assertEquals(0.0, max.ApplovinMax_Interstitial_isReady(), 0);
    }

    @Test
    public void rewardedShowRewardsTheUser() {
        max.ApplovinMax_Rewarded_Init();
        max.ApplovinMax_Rewarded_LoadAd();
        idle();
        assertEquals(1.0, max.ApplovinMax_Rewarded_isReady(), 0);
        max.ApplovinMax_Rewarded_ShowAd();
        idle();
        // The reward event falls between displayed and hidden.
        assertEquals(Arrays.asList("ApplovinMax_Rewarded_onAdLoaded", "ApplovinMax_Rewarded_onAdDisplayed",
                "ApplovinMax_Rewarded_onUserRewarded", "ApplovinMax_Rewarded_onAdHidden"), events.types());
    }

    @Test
    public void bannerDocksHidesShowsAndIsRemoved() {
        ViewGroup content = ApplovinMAX.activity.findViewById(android.R.id.content);
        // Argument 0 docks the banner at the top, and the banner becomes the newest child of
        // content.
        max.ApplovinMax_Banner_Create(0);
        idle();
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(Arrays.asList("ApplovinMax_Banner_onAdLoaded"), events.types());

        // 0.5 hides the banner and 0.4 shows it again, so the flag is read as a number whose
        // cutoff lies between these two values.
        max.ApplovinMax_Banner_Hide(0.5);
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        max.ApplovinMax_Banner_Hide(0.4);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        max.ApplovinMax_Banner_Remove();
        idle();
        // Once removed, the banner is detached, and later Hide calls no longer change it.
        assertNull(banner.getParent());
        max.ApplovinMax_Banner_Hide(1);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Argument 1 docks a new banner at the bottom.
        max.ApplovinMax_Banner_Create(1);
        idle();
        banner = content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void bannerIsNinetyDpTallOnADenseScreen() {
        ApplovinMAX.activity = RunnerActivity.CurrentActivity; // as read at class load in a process on this screen
        ViewGroup content = ApplovinMAX.activity.findViewById(android.R.id.content);
        max.ApplovinMax_Banner_Create(1);
        idle();
        // At xxhdpi's density of 3, 90 dp comes to 270 pixels.
        assertEquals(270, content.getChildAt(content.getChildCount() - 1).getLayoutParams().height);
    }

    @Test
    public void muteNeedsMoreThanHalf() {
        // 1 mutes and 0.5 leaves sound on, so the cutoff lies above one half.
        max.ApplovinMAX_MuteAds(1);
        assertTrue(AppLovinSdk.getInstance(ApplovinMAX.activity).getSettings().isMuted());
        max.ApplovinMAX_MuteAds(0.5);
        assertFalse(AppLovinSdk.getInstance(ApplovinMAX.activity).getSettings().isMuted());
    }
}
