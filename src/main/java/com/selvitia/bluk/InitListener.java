/*
 * Once Tapdaq reports initialisation, starts loading a "default" interstitial for the stored
 * activity and, when it loads, sends a "CROSS_PROMO" async event to the runner; a failed load is
 * only logged.
 */
package com.selvitia.bluk;

import android.app.Activity;
import android.util.Log;

import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.listeners.TMInitListener;
import com.yoyogames.runner.RunnerJNILib;

public class InitListener extends TMInitListener{
    private Activity mActivity;

    /**
     * Event code passed with every ds_map sent by sendAsyncMessage.
     */
    int EVENT_OTHER_SOCIAL = 70;

    public InitListener(Activity activity)
    {
        this.mActivity = activity;
    }

    @Override
    public void didInitialise() {
        super.didInitialise();
        Log.i("yoyo","didInitialise Tapdaq");
        // Loading starts here, inside the initialise callback, so it runs only after Tapdaq is
        // ready.
        Tapdaq.getInstance().loadInterstitial(mActivity, "default", new TMAdListener() {
            @Override
            public void didLoad() {
                super.didLoad();
                Log.i("yoyo","didLoad Tapdaq");
                sendAsyncMessage("CROSS_PROMO");
            }

            @Override
            public void didFailToLoad(TMAdError error) {
                // No event reaches the runner on failure, so the game hears only about successful
                // loads.
                Log.i("yoyo","didFailToLoad Tapdaq" + error.getErrorMessage());
            }
        });
    }
    // Raises a social async event in the runner with a ds_map holding the given type.
    public void sendAsyncMessage(String type) {
        // The runner returns the new map as an int handle, which the next two calls fill and
        // dispatch.
        int dsMap = RunnerJNILib.jCreateDsMap(null, null, null);
        RunnerJNILib.DsMapAddString(dsMap, "type", type);
        RunnerJNILib.CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
    }
}
