/*
 * Robolectric test that starting the Tapdaq extension and then showing an interstitial and loading
 * a small square native advert, both on the "default" placement, makes a GameEvents instance
 * record CROSS_PROMO, then CLOSED_MORE_APPS and CROSSPROMO.
 */
package com.selvitia.bluk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.listeners.TMAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TapdaqExtTest {
    @Test
    public void crossPromotionReachesTheGameOnceTheSdkStarts() {
        RunnerActivity activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();
        GameEvents events = new GameEvents();
        new TapdaqExt().TapdaqExt_Init();
        // Runs the work queued on the main looper during initialisation, so any callbacks it
        // posted have fired before the events are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("CROSS_PROMO"), events.types());

        Tapdaq.getInstance().showInterstitial(activity, "default", new TMAdListener());
        Tapdaq.getInstance().loadNativeAdvert(activity, CreativeType.NATIVE_SQUARE_SMALL, "default", new TMAdListener());
        shadowOf(Looper.getMainLooper()).idle();
        // The list still starts with the first CROSS_PROMO, so recorded events build up across
        // both reads rather than being cleared.
        assertEquals(Arrays.asList("CROSS_PROMO", "CLOSED_MORE_APPS", "CROSSPROMO"), events.types());
    }
}
