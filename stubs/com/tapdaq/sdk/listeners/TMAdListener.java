/*
 * Stand-in for the ad-mediation SDK behind the debug screen (an ad service, not served in the
 * version the game calls): only the members the game calls. One listener serves every ad format; each callback does nothing
 * unless overridden.
 */
package com.tapdaq.sdk.listeners;

import com.tapdaq.sdk.common.TMAdError;

public class TMAdListener {
    private boolean autoRetry = true;

    /** Whether a mediated load that fails is tried again; the stand-in never retries. */
    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    public void didLoad() {
    }

    public void didFailToLoad(TMAdError error) {
    }

    public void willDisplay() {
    }

    public void didDisplay() {
    }

    public void didClick() {
    }

    public void didClose() {
    }

    public void didComplete() {
    }

    public void didEngagement() {
    }

    public void onUserDeclined() {
    }

    public void didVerify(String placementId, String reward, Double rewardValue) {
    }

    public void didRewardFail(TMAdError error) {
    }
}
