/*
 * Stand-in for the ad-mediation SDK behind the debug screen (an ad service, not served in the
 * version the game calls): only the members the game calls. Network ids run from 0 to getTotalNetworks() - 1.
 */
package com.tapdaq.sdk.adnetworks;

public class TMMediationNetworks {
    public static int getTotalNetworks() {
        return 5;
    }
}
