/*
 * Stand-in for the SafeDK bridge (not served in the version the game calls): it hands the
 * banner's destruction on to the ad view.
 */
package com.safedk.android.internal.special;

import com.applovin.mediation.ads.MaxAdView;

public class SpecialsBridge {
    public static void maxAdViewDestroy(MaxAdView adView) {
        adView.destroy();
    }
}
