/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not served in the version the game calls):
 * only the members the game calls. A loaded banner is a plain solid placeholder with a word on it.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxInterstitialAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return; // destroyed
                }
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onAdLoadFailed(adUnitId, MaxInterstitialAd.error(-1, "Ad unit id is empty"));
                    return;
                }
                TextView placeholder = new TextView(getContext());
                placeholder.setText("Banner ad");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTextColor(Color.WHITE);
                placeholder.setBackgroundColor(Color.rgb(0, 90, 160));
                removeAllViews();
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onAdLoaded(new MaxAd() {});
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
