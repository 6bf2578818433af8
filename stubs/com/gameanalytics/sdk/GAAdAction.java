/* Stand-in for the GameAnalytics SDK: the ad actions the game reports. */
package com.gameanalytics.sdk;

public enum GAAdAction {
    Show
}
