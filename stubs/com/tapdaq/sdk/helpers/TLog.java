/*
 * Stand-in for the ad-mediation SDK behind the debug screen (an ad service, not served in the
 * version the game calls): only the members the game calls. The SDK's log, under the tag "Tapdaq".
 */
package com.tapdaq.sdk.helpers;

import android.util.Log;

public class TLog {
    public static void debug(String message) {
        Log.d("Tapdaq", message);
    }

    public static void error(String message) {
        Log.e("Tapdaq", message);
    }
}
