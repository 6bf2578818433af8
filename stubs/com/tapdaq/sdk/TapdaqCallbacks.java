/*
 * Stand-in for the ad-mediation SDK behind the debug screen (an ad service, not served in the
 * version the game calls): only the members the game calls. The app's callbacks for interstitials and native ads,
 * whoever showed or loaded them; each does nothing unless overridden.
 */
package com.tapdaq.sdk;

public class TapdaqCallbacks {
    public void willDisplayInterstitial() {
    }

    public void didDisplayInterstitial() {
    }

    public void didFailToDisplayInterstitial() {
    }

    public void didCloseInterstitial() {
    }

    public void didClickInterstitial() {
    }

    public void hasAdsAvailable(NativeAspectRatio aspectRatio, NativeSize size) {
    }

    public void hasNoAdsAvailable(NativeAspectRatio aspectRatio, NativeSize size) {
    }
}
