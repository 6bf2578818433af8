/*
 * Stand-in for the ad-mediation SDK behind the debug screen (an ad service, not served in the
 * version the game calls): only the members the game calls.
 */
package com.tapdaq.sdk.helpers;

import android.view.View;

public class Utils {
    public static int generateViewId() {
        return View.generateViewId();
    }
}
