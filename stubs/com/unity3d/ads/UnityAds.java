/*
 * Stand-in for the Unity Ads SDK (an ad service, not served in the version the game calls):
 * only the calls the game makes. It loads a video on first use and again after each show;
 * loading takes a turn of the main looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UnityAds {
    private static boolean loading;
    private static boolean ready;

    private static void load() {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                ready = true;
            }
        });
    }

    public static boolean isReady() {
        if (!ready && !loading) {
            load();
        }
        return ready;
    }

    public static void show(Activity activity) {
        if (ready) {
            ready = false;
            Log.i("UnityAds", "showing a rewarded video");
            load();
        }
    }
}
