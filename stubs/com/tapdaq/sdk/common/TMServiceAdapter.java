/*
 * Stand-in for the ad-mediation SDK behind the debug screen (an ad service, not served in the
 * version the game calls): only the members the game calls. The adapter of a network id with
 * nothing registered: it offers the full-screen formats, and every load fails.
 */
package com.tapdaq.sdk.common;

import android.content.Context;

public class TMServiceAdapter extends TMAdapter {
    public TMServiceAdapter(Context context, TMEmptyService service) {
        super(service.getID(), service.getName(), INTERSTITIAL | VIDEO | REWARDED_VIDEO);
    }

    @Override
    public TMAdError cannotServe(int format, String placement) {
        return new TMAdError(5, getName() + " has no SDK in this build");
    }
}
