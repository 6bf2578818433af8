/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not served in the version the game calls):
 * only the members the game calls. 
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);

    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);
}
