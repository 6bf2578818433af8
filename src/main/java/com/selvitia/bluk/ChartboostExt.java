/*
 * Wraps the Chartboost SDK's static calls so interstitials, rewarded videos and More Apps ads can
 * be preloaded, checked and shown, logging each step. Interstitials and videos use the "Game Over"
 * location and More Apps uses "Settings". A cache call and its matching has/show calls must name
 * the same location to find the preloaded ad.
 */
package com.selvitia.bluk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;

public class ChartboostExt extends Activity {
    
    private static final String TAG = "Chartboost";

    private String appId = null;
    private String appSignature = null;

    int EVENT_OTHER_SOCIAL = 70;

    /* ChartBoost Functions*/
    public void ChartboostExt_cacheInterstitial()
    {
        Log.i("Chartboost","Preloading Interstitial Ad");
        Chartboost.cacheInterstitial("Game Over");
    }
    
    /**
     * Shows nothing unless an interstitial is already cached for "Game Over".
     */
    public void ChartboostExt_showInterstitial() {
        if (Chartboost.hasInterstitial("Game Over") == true) {

            String toastStr = "Loading Interstitial From Cache";
            Log.i("Chartboost",toastStr);
            Chartboost.showInterstitial("Game Over");
        }
    }

    /**
     * Reports availability as the string "true" or "false", not as a boolean.
     */
    public String ChartboostExt_hasInterstitial() {
        String toastStr = "checking Interstitial ";
        String returnthis = "false";
        if (Chartboost.hasInterstitial("Game Over") == true) {
            returnthis = "true";
        }
        Log.i("Chartboost",toastStr+returnthis);
        return returnthis;
    }

    /**
     * Calls showRewardedVideo even when nothing is cached; the check only picks the log message.
     */
    public void ChartboostExt_showVideo() {
        String toastStr = "Loading  Ad video";
        if (Chartboost.hasRewardedVideo("Game Over") == true) {
            toastStr = "Loading Ad video From Cache";
        }
        Log.i("Chartboost",toastStr);
        Chartboost.showRewardedVideo("Game Over");
    }

    public void ChartboostExt_cacheVideo(){
        Log.i("Chartboost","Preloading Ad video");
        Chartboost.cacheRewardedVideo("Game Over");
    }

    /**
     * Returns 1 if a rewarded video is cached and -1 otherwise. The double is appended to the log
     * text, so it logs "checking Ad video - 1.0" or "- -1.0".
     */
    public double ChartboostExt_hasVideo() {
        String toastStr = "checking Ad video - ";
        double returnthis = -1;
        if (Chartboost.hasRewardedVideo("Game Over") == true) {
            returnthis = 1;
        }
        Log.i("Chartboost",toastStr+returnthis);
        return returnthis;
    }

    /**
     * Shows More Apps only when cached, but logs in both cases.
     */
    public void ChartboostExt_showMoreApps() {
        String toastStr = "Loading More Apps";
        if (Chartboost.hasMoreApps("Settings") == true) {

            toastStr = "Loading More Apps From Cache";
            Chartboost.showMoreApps("Settings");
        }
        Log.i("Chartboost",toastStr);
    }

    public void ChartboostExt_cacheMoreApps() {
        Log.i("Chartboost","Preloading More apps Ad");
        Chartboost.cacheMoreApps("Settings");
    }

    public double ChartboostExt_hasMoreApps() {
        String toastStr = "checking More Apps, ";
        double returnthis = -1;
        if (Chartboost.hasMoreApps("Settings") == true) {
            returnthis = 1;
        }
        Log.i("Chartboost",toastStr+returnthis);
        return returnthis;
    }

 /*Chartboost*/

}
