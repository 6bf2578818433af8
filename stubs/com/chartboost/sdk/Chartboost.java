/*
 * Stand-in for the Chartboost SDK (an ad service, not served in the version the game calls):
 * only the calls the game makes. Caching takes a turn of the main looper; what is cached for a
 * location can be shown there once.
 */
package com.chartboost.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final Set<String> cached = new HashSet<>();

    private static void cache(final String kind, final String location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cached.add(kind + "/" + location);
            }
        });
    }

    private static boolean has(String kind, String location) {
        return cached.contains(kind + "/" + location);
    }

    private static void show(String kind, String location) {
        if (cached.remove(kind + "/" + location)) {
            Log.i("Chartboost", "showing " + kind + " at " + location);
        }
    }

    public static void cacheInterstitial(String location) {
        cache("interstitial", location);
    }

    public static boolean hasInterstitial(String location) {
        return has("interstitial", location);
    }

    public static void showInterstitial(String location) {
        show("interstitial", location);
    }

    public static void cacheRewardedVideo(String location) {
        cache("rewarded video", location);
    }

    public static boolean hasRewardedVideo(String location) {
        return has("rewarded video", location);
    }

    public static void showRewardedVideo(String location) {
        show("rewarded video", location);
    }

    public static void cacheMoreApps(String location) {
        cache("more apps", location);
    }

    public static boolean hasMoreApps(String location) {
        return has("more apps", location);
    }

    public static void showMoreApps(String location) {
        show("more apps", location);
    }
}
