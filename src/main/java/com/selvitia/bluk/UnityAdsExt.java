package com.selvitia.bluk;

import android.util.Log;

import com.unity3d.ads.UnityAds;

public class UnityAdsExt {

    /**
     * The tag for logging.
     */
    private static final String TAG = "UnityAdsExt";
    /**
     * Queries the readiness of the ads to be shown to the user.
     * Returns 1 if an ad is ready, -1 otherwise.
     */
    public double UnityAds_isVideoAvailable()
    {
        Log.i(TAG, "UnityAds_videoAvailable()-check");
        double returnThis = -1;
        if ( UnityAds.isReady())
        {
            returnThis = 1;
        }
        Log.i(TAG, "UnitAds_videoAvailable()-" + returnThis);
        return returnThis;
    }

    /**
     * Show an Video Ad to the user
     */
    public void UnityAds_showRewardedVideo()
    {
        Log.i(TAG, "UnityAds_showRewardedVideo()");
        // Readiness is not checked here, so call UnityAds_isVideoAvailable first to learn whether
        // an ad is ready to show on RunnerActivity.CurrentActivity.
        UnityAds.show(RunnerActivity.CurrentActivity);
    }


}
