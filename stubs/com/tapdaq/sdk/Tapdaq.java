/*
 * Stand-in for the ad-mediation SDK behind the debug screen (an ad service, not served in the
 * version the game calls): only the members the game calls. Mediation hands a load to the first registered
 * network that serves the format at the placement, and a show to the network that loaded it.
 * Native ads of a registered placement load after a turn of the main looper. Starting takes a
 * turn too; the registered callbacks hear of interstitials and native ads whoever asked for them.
 */
package com.tapdaq.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tapdaq.sdk.adnetworks.TMService;
import com.tapdaq.sdk.ads.TapdaqPlacement;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMAdapter;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.listeners.TMInitListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tapdaq {
    private static final Tapdaq instance = new Tapdaq();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TapdaqConfig config = new TapdaqConfig();
    private final Map<String, TMNativeAd> nativeAds = new HashMap<>();
    private TapdaqCallbacks callbacks = new TapdaqCallbacks();

    public static Tapdaq getInstance() {
        return instance;
    }

    public TapdaqConfig config(Context context) {
        return config;
    }

    /**
     * The app id and client key are ignored and didInitialise always follows one turn of the main
     * looper, with no failure path, unlike the Tapdaq SDK, which uses those keys to start its
     * session with the Tapdaq service.
     */
    public void initialize(Activity activity, String appId, String clientKey, final TMInitListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.didInitialise();
            }
        });
    }

    public void setCallbacks(TapdaqCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public TapdaqCallbacks getCallbacks() {
        return callbacks;
    }

    private void load(int format, String placement, final TMAdListener listener) {
        for (TMAdapter adapter : TMService.getInstance().getAllAdapters()) {
            if (adapter.cannotServe(format, placement) == null) {
                adapter.load(format, placement, listener);
                return;
            }
        }
        final TMAdError error = new TMAdError(3, "No network serves placement " + placement);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.didFailToLoad(error);
            }
        });
    }

    private void show(int format, String placement, TMAdListener listener) {
        List<TMAdapter> adapters = TMService.getInstance().getAllAdapters();
        TMAdapter network = adapters.get(0);
        for (TMAdapter adapter : adapters) {
            if (adapter.isLoaded(format, placement)) {
                network = adapter;
            }
        }
        network.show(format, placement, listener);
    }

    public void loadInterstitial(Activity activity, String placement, TMAdListener listener) {
        load(TMAdapter.INTERSTITIAL, placement, listener);
    }

    public void loadVideo(Activity activity, String placement, TMAdListener listener) {
        load(TMAdapter.VIDEO, placement, listener);
    }

    public void loadRewardedVideo(Activity activity, String placement, TMAdListener listener) {
        load(TMAdapter.REWARDED_VIDEO, placement, listener);
    }

    public void showInterstitial(Activity activity, String placement, TMAdListener listener) {
        show(TMAdapter.INTERSTITIAL, placement, listener);
    }

    public void showVideo(Activity activity, String placement, TMAdListener listener) {
        show(TMAdapter.VIDEO, placement, listener);
    }

    public void showRewardedVideo(Activity activity, String placement, TMAdListener listener) {
        show(TMAdapter.REWARDED_VIDEO, placement, listener);
    }

    public void loadNativeAdvert(Activity activity, final CreativeType type, final String placement, final TMAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (TapdaqPlacement registered : config.getRegisteredPlacements()) {
                    if (registered.getTag().equals(placement) && registered.getCreativeTypes().contains(type)) {
                        nativeAds.put(type + "/" + placement, new TMNativeAd(type, "Native ad", type + " at " + placement));
                        listener.didLoad();
                        callbacks.hasAdsAvailable(type.aspectRatio, type.size);
                        return;
                    }
                }
                listener.didFailToLoad(new TMAdError(2, "No placement " + placement + " for " + type));
                callbacks.hasNoAdsAvailable(type.aspectRatio, type.size);
            }
        });
    }

    public boolean isNativeAdvertReady(Context context, CreativeType type, String placement) {
        return nativeAds.containsKey(type + "/" + placement);
    }

    /** The loaded ad, or null. */
    public TMNativeAd getNativeAdvert(Context context, CreativeType type, String placement, TMAdListener listener) {
        return nativeAds.get(type + "/" + placement);
    }
}
