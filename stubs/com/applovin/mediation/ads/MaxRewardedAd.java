/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not served in the version the game calls):
 * only the members the game calls. Loads and shows as an interstitial does; while shown, the video
 * starts, completes and rewards the user.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends MaxInterstitialAd {
    private MaxRewardedAdListener rewardedListener;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        super.setListener(listener);
        rewardedListener = listener;
    }

    @Override
    protected void whileShown() {
        rewardedListener.onRewardedVideoStarted(ad);
        rewardedListener.onRewardedVideoCompleted(ad);
        rewardedListener.onUserRewarded(ad, new MaxReward() {});
    }
}
