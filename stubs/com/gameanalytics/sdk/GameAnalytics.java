/*
 * Stand-in for the GameAnalytics SDK (an analytics service, not served in the version the game
 * calls): an ad event is written to the log under the tag "GameAnalytics".
 */
package com.gameanalytics.sdk;

import android.util.Log;

public class GameAnalytics {
    public static void addAdEvent(GAAdAction action, GAAdType type, String sdkName, String placement) {
        Log.i("GameAnalytics", "ad event " + action + " " + type + " " + sdkName + " " + placement);
    }
}
