/* Stand-in for the GameAnalytics SDK: the ad types the game reports. */
package com.gameanalytics.sdk;

public enum GAAdType {
    Interstitial
}
