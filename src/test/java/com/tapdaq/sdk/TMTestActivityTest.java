/*
 * Drives TMTestActivity under Robolectric by the text on its views. Helpers find a shown view
 * through RunnerExample.shown, tap it and idle the main looper, read the debug log from the
 * ListView backed by TMDebugAdapater, and collect network rows from list children. The tests cover
 * the network list, the mediation and per-network panels, banners, native ads, recreation and the
 * back key.
 */
package com.tapdaq.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvitia.bluk.RunnerExample;
import com.tapdaq.sdk.debug.TMDebugAdapater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TMTestActivityTest {
    /**
     * Kept so that a test can recreate the activity and still reach the current instance.
     */
    private ActivityController<TMTestActivity> controller;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(TMTestActivity.class).setup();
    }

    /**
     * Goes through controller.get() on every call, so that after recreate() the helpers act on the
     * new activity, not the destroyed one.
     */
    private Activity screen() {
        return controller.get();
    }

    /**
     * The tests use a null result to mean the text is not on screen.
     */
    private TextView shown(String text) {
        return RunnerExample.shown(screen(), text, 1);
    }

    /**
     * Idling after the click lets handlers posted by the click, such as ad callbacks, run before
     * the next step or assertion.
     */
    private void tap(String text, int nth) {
        RunnerExample.shown(screen(), text, nth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(String text) {
        tap(text, 1);
    }

    private void back() {
        screen().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives null when no debug list is shown; entries run newest first, so index 0 is the latest
     * line.
     */
    private List<String> log() {
        for (View view : RunnerExample.shownViews(screen())) {
            if (view instanceof ListView && ((ListView) view).getAdapter() instanceof TMDebugAdapater) {
                return ((TMDebugAdapater) ((ListView) view).getAdapter()).getItems();
            }
        }
        return null;
    }

    /**
     * Takes every shown view whose parent is a ListView and casts it to TextView, so it relies on
     * each such row being a TextView; rows not laid out are not counted.
     */
    private List<String> networkRows() {
        List<String> rows = new ArrayList<>();
        for (View view : RunnerExample.shownViews(screen())) {
            if (view.getParent() instanceof ListView) {
                rows.add(((TextView) view).getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void networkListShowsRegisteredNetworksThenPlaceholders() {
        assertEquals(Arrays.asList("House Ads", "Video Network", "Network 1 (not registered)",
                "Network 3 (not registered)", "Network 4 (not registered)"), networkRows());
    }

    /**
     * The 300dp height shortens the screen; setSelection(4) on the network list (the one not
     * backed by the debug adapter) brings the fifth row, "Network 4 (not registered)", into view
     * before the tap. The title check then proves that row opened its own network.
     */
    @Test
    @Config(qualifiers = "h300dp")
    public void aRowOpensItsOwnNetworkOnceTheListHasScrolled() {
        for (View view : RunnerExample.shownViews(screen())) {
            if (view instanceof ListView && !(((ListView) view).getAdapter() instanceof TMDebugAdapater)) {
                ((ListView) view).setSelection(4);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        tap("Network 4 (not registered)");
        assertEquals("Network 4 (not registered)", screen().getTitle());
    }

    /**
     * "Load" n taps the nth Load button, one per format, each before its Show. Read from the end,
     * the log gives didLoad, the Show line, willDisplay, didDisplay and didClose for each format.
     * The rewarded format adds didComplete and a didVerify line with 10.0 coins at "default".
     */
    @Test
    public void mediatePanelLoadsAndShowsEachFormat() {
        tap("Mediate");
        assertEquals("All", screen().getTitle());
        tap("Load", 1);
        tap("Show Interstitial");
        tap("Load", 2);
        tap("Show Video Interstitial");
        tap("Load", 3);
        tap("Show Rewarded");
        assertEquals(Arrays.asList("didClose", "didVerify. Location: default - Value: 10.0 coins", "didComplete", "didDisplay",
                "willDisplay", "Show Reward Interstitial", "didLoad",
                "didClose", "didDisplay", "willDisplay", "Show Video Interstitial", "didLoad",
                "didClose", "didDisplay", "willDisplay", "Show Interstitial", "didLoad"), log());
    }

    /**
     * On the Video Network panel the first Load button loads the video interstitial through that
     * network. The placeholder network's load fails with error code 5, and only the newest line is
     * checked.
     */
    @Test
    public void networkPanelOffersOnlyItsFormatsAndLoadsThroughThatNetwork() {
        tap("Video Network");
        assertEquals("Video Network", screen().getTitle());
        assertNull(shown("Show Interstitial"));
        assertNull(shown("Banner"));
        assertNotNull(shown("Show Video Interstitial"));
        tap("Load", 1);
        assertEquals(Arrays.asList("didLoad", "Load Video Interstitial with: Video Network"), log());

        back();
        tap("Network 3 (not registered)");
        tap("Load", 1);
        assertEquals("didFailToLoad. Errorcode: 5 Message: Network 3 (not registered) has no SDK in this build", log().get(0));
    }

    /**
     * The size spinner is found by its current value "Standard" and set to index 3, which the
     * loaded banner shows as "Banner Leaderboard". Newest first, the log reads Load Banner, then
     * didLoad, then Clear Banner.
     */
    @Test
    public void bannerLoadsInTheChosenSizeAndClears() {
        tap("Mediate");
        for (View view : RunnerExample.shownViews(screen())) {
            if (view instanceof Spinner && "Standard".equals(((Spinner) view).getSelectedItem())) {
                ((Spinner) view).setSelection(3);
            }
        }
        tap("Banner");
        assertNotNull(shown("Banner Leaderboard"));
        tap("Clear");
        assertNull(shown("Banner Leaderboard"));
        assertEquals(Arrays.asList("Clear Banner", "didLoad", "Load Banner"), log());
    }

    /**
     * The first tap on a native type only loads it and starts no activity. The second tap starts
     * TMTestNativeActivity, and its intent is then used to build that screen, which shows the type
     * and the placement.
     */
    @Test
    public void nativeTypeLoadsOnFirstTapAndOpensTheAdOnTheNext() {
        tap("Native");
        tap("NATIVE_LANDSCAPE_MEDIUM");
        assertNull(shadowOf(screen()).getNextStartedActivity());
        tap("NATIVE_LANDSCAPE_MEDIUM");
        Intent intent = shadowOf(screen()).getNextStartedActivity();
        assertEquals(TMTestNativeActivity.class.getName(), intent.getComponent().getClassName());

        Activity nativeScreen = Robolectric.buildActivity(TMTestNativeActivity.class, intent).setup().get();
        assertNotNull(RunnerExample.shown(nativeScreen, "NATIVE_LANDSCAPE_MEDIUM at default", 1));
    }

    /**
     * The second Load button on the Video Network panel loads the rewarded interstitial. After
     * recreation the panel title and the log are still there. The first back returns to "Debug
     * View" with its five rows, and clicking the first options-menu item leaves five rows. Back
     * closes the native panel, and a further back finishes the activity.
     */
    @Test
    public void panelAndLogSurviveRecreationAndBackClosesPanels() {
        tap("Video Network");
        tap("Load", 2);
        controller.recreate();
        assertEquals("Video Network", screen().getTitle());
        assertEquals(Arrays.asList("didLoad", "Load Rewarded Interstitial with: Video Network"), log());

        back();
        assertEquals("Debug View", screen().getTitle());
        assertEquals(5, networkRows().size());
        shadowOf(screen()).clickMenuItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, networkRows().size());

        tap("Native");
        assertNotNull(shown("NATIVE_SQUARE_SMALL"));
        back();
        assertNull(shown("NATIVE_SQUARE_SMALL"));
        back();
        assertTrue(screen().isFinishing());
    }
}
