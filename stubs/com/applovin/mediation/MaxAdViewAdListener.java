/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not served in the version the game calls):
 * only the members the game calls. 
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
