/*
 * Stand-in for the ad-mediation SDK behind the debug screen (an ad service, not served in the
 * version the game calls): only the members the game calls. One ad network: it serves the formats it was made
 * with at placement "default". A load takes a turn of the main looper, then reports didLoad, or
 * didFailToLoad for a format or placement it does not serve; a show of a loaded ad reports
 * willDisplay, didDisplay (a rewarded video also didComplete and didVerify) and, a turn later,
 * didClose. Interstitials are told to the SDK's registered callbacks too.
 */
package com.tapdaq.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqCallbacks;
import com.tapdaq.sdk.helpers.TLog;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.model.TMAdSize;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TMAdapter {
    public static final int INTERSTITIAL = 1;
    public static final int VIDEO = 2;
    public static final int REWARDED_VIDEO = 4;
    public static final int BANNER = 8;
    private static final String[] FORMAT_NAMES = {"interstitial", "video", "rewarded video", "banner"};

    private final int id;
    private final String name;
    private final int formats;
    private final Set<String> loaded = new HashSet<>();

    public TMAdapter(int id, String name, int formats) {
        this.id = id;
        this.name = name;
        this.formats = formats;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String[] getPlacements() {
        return formats == 0 ? new String[0] : new String[]{"default"};
    }

    public boolean canDisplay(int format) {
        return (formats & format) != 0;
    }

    public boolean canDisplayInterstitial(Context context) {
        return canDisplay(INTERSTITIAL);
    }

    public boolean canDisplayVideo(Context context) {
        return canDisplay(VIDEO);
    }

    public boolean canDisplayRewardedVideo(Context context) {
        return canDisplay(REWARDED_VIDEO);
    }

    public boolean isBannerAvailable(Context context, TMAdSize size) {
        return canDisplay(BANNER);
    }

    /** Null when this network serves the format at the placement, else why not. */
    public TMAdError cannotServe(int format, String placement) {
        if (!canDisplay(format)) {
            return new TMAdError(1, name + " has no " + FORMAT_NAMES[Integer.numberOfTrailingZeros(format)]);
        }
        if (!Arrays.asList(getPlacements()).contains(placement)) {
            return new TMAdError(2, name + " has no placement " + placement);
        }
        return null;
    }

    public boolean isLoaded(int format, String placement) {
        return loaded.contains(format + "/" + placement);
    }

    public void load(final int format, final String placement, final TMAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TMAdError error = cannotServe(format, placement);
                if (error != null) {
                    listener.didFailToLoad(error);
                } else {
                    loaded.add(format + "/" + placement);
                    listener.didLoad();
                }
            }
        });
    }

    public void show(final int format, final String placement, final TMAdListener listener) {
        final TapdaqCallbacks callbacks = Tapdaq.getInstance().getCallbacks();
        final boolean interstitial = format == INTERSTITIAL;
        if (!loaded.remove(format + "/" + placement)) {
            TLog.error(name + ": nothing loaded to show at " + placement);
            if (interstitial) {
                callbacks.didFailToDisplayInterstitial();
            }
            return;
        }
        listener.willDisplay();
        if (interstitial) {
            callbacks.willDisplayInterstitial();
        }
        listener.didDisplay();
        if (interstitial) {
            callbacks.didDisplayInterstitial();
        }
        if (format == REWARDED_VIDEO) {
            listener.didComplete();
            listener.didVerify(placement, "coins", 10.0);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.didClose();
                if (interstitial) {
                    callbacks.didCloseInterstitial();
                }
            }
        });
    }

    public void loadInterstitial(Activity activity, String adUnitId, String placement, TMAdListener listener) {
        load(INTERSTITIAL, placement, listener);
    }

    public void loadVideo(Activity activity, String adUnitId, String placement, TMAdListener listener) {
        load(VIDEO, placement, listener);
    }

    public void loadRewardedVideo(Activity activity, String adUnitId, String placement, TMAdListener listener) {
        load(REWARDED_VIDEO, placement, listener);
    }

    public void showInterstitial(Activity activity, String placement, TMAdListener listener) {
        show(INTERSTITIAL, placement, listener);
    }

    public void showVideo(Activity activity, String placement, TMAdListener listener) {
        show(VIDEO, placement, listener);
    }

    public void showRewardedVideo(Activity activity, String placement, TMAdListener listener) {
        show(REWARDED_VIDEO, placement, listener);
    }
}
