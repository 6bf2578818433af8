package com.selvitia.bluk;

import android.util.Log;

import com.tapdaq.sdk.Tapdaq;
import com.yoyogames.runner.RunnerJNILib;

/**
 * Starts the ad-mediation SDK for cross-promotion. Once it has started, InitListener loads the
 * "default" interstitial and tells the game CROSS_PROMO; MyCallbacks tells it CLOSED_MORE_APPS
 * when an interstitial closes and CROSSPROMO when native ads become available.
 */
public class TapdaqExt {

    public void TapdaqExt_Init()
    {
        Log.i("yoyo", "TapdaqExt_Init");
        Tapdaq.getInstance().setCallbacks(new MyCallbacks(RunnerActivity.CurrentActivity));
        Tapdaq.getInstance().initialize(RunnerActivity.CurrentActivity,
                RunnerJNILib.extOptGetString("TapdaqExt", "Android_APP_ID"),
                RunnerJNILib.extOptGetString("TapdaqExt", "Android_CLIENT_KEY"),
                new InitListener(RunnerActivity.CurrentActivity));
    }
}
