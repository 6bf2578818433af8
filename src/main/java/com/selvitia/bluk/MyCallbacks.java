/*
 * Receives Tapdaq ad callbacks and writes each one to the log under the TAPDAQ tag. Two of them
 * are also passed to the game runner as async events: closing an interstitial sends
 * CLOSED_MORE_APPS, and native ads becoming available sends CROSSPROMO. The other callbacks only
 * log.
 */
package com.selvitia.bluk;

import android.content.Context;
import android.util.Log;

import com.tapdaq.sdk.NativeAspectRatio;
import com.tapdaq.sdk.NativeSize;
import com.tapdaq.sdk.TapdaqCallbacks;
import com.yoyogames.runner.RunnerJNILib;

public class MyCallbacks extends TapdaqCallbacks {
    private boolean hasDisplayedInterstitial;
    private final Context context;
    int EVENT_OTHER_SOCIAL = 70;  // GameMaker ID for "Social" events


    public MyCallbacks(Context context) {
        this.context = context;
    }

    public void hasLandscapeInterstitialAvailable() {
        Log.i("TAPDAQ", "hasLandscapeInterstitialAvailable");
    }

    public void hasPortraitInterstitialAvailable() {
        Log.i("TAPDAQ", "hasPortraitInterstitialAvailable");

    }

    public void hasNoLandscapeInterstitialAvailable() {
        Log.i("TAPDAQ", "hasNoLandscapeInterstitialAvailable");
    }

    public void hasNoPortraitInterstitialAvailable() {
        Log.i("TAPDAQ", "hasNoPortraitInterstitialAvailable");

    }

    @Override
    public void willDisplayInterstitial() {
        Log.i("TAPDAQ", "willDisplayInterstitial");
    }

    @Override
    public void didDisplayInterstitial() {
        Log.i("TAPDAQ", "didDisplayInterstitial");
    }

    @Override
    public void didFailToDisplayInterstitial() {
        Log.i("TAPDAQ", "didFailToDisplayInterstitial");

    }

    @Override
    public void didCloseInterstitial() {
        Log.i("TAPDAQ", "didCloseInterstitial");
        sendAsyncMessage("CLOSED_MORE_APPS");
    }

    @Override
    public void didClickInterstitial() {
        Log.i("TAPDAQ", "didClickInterstitial");
    }

    @Override
    public void hasNoAdsAvailable(NativeAspectRatio nativeAspectRatio, NativeSize nativeSize) {
        Log.i("TAPDAQ", "hasNoAdsAvailable");
    }

    @Override
    public void hasAdsAvailable(NativeAspectRatio nativeAspectRatio, NativeSize nativeSize) {
        Log.i("TAPDAQ", "hasAdsAvailable");
        // Fires for any aspect ratio and size. Both arguments are ignored, so the game cannot tell
        // which native format is ready.
        sendAsyncMessage("CROSSPROMO");
    }

    public void didFailToReachServer() {
        Log.i("TAPDAQ", "didFailToReachServer");
    }

    /**
     * Builds a fresh map with one entry, type set to messageBody, and queues it with the
     * EVENT_OTHER_SOCIAL id. The game must read type to tell the CLOSED_MORE_APPS and CROSSPROMO
     * messages apart.
     */
    public void sendAsyncMessage(String messageBody) {

        int dsMap = RunnerJNILib.jCreateDsMap(null, null, null);

        RunnerJNILib.DsMapAddString(dsMap, "type", messageBody);

        RunnerJNILib.CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);

    }
}
