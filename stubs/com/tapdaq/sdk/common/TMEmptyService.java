/*
 * Stand-in for the ad-mediation SDK behind the debug screen (an ad service, not served in the
 * version the game calls): only the members the game calls. The service of a network id with nothing registered.
 */
package com.tapdaq.sdk.common;

public class TMEmptyService {
    private final int id;

    public TMEmptyService(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return "Network " + id + " (not registered)";
    }
}
