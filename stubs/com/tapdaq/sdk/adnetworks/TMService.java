/*
 * Stand-in for the ad-mediation SDK behind the debug screen (an ad service, not served in the
 * version the game calls): only the members the game calls. The networks registered in this build: network 0 serves
 * every format and banners, network 2 only videos; the other ids have nothing registered.
 */
package com.tapdaq.sdk.adnetworks;

import com.tapdaq.sdk.common.TMAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TMService {
    private static final TMService instance = new TMService();
    private final List<TMAdapter> adapters = Arrays.asList(
            new TMAdapter(0, "House Ads", TMAdapter.INTERSTITIAL | TMAdapter.VIDEO | TMAdapter.REWARDED_VIDEO | TMAdapter.BANNER),
            new TMAdapter(2, "Video Network", TMAdapter.VIDEO | TMAdapter.REWARDED_VIDEO));

    public static TMService getInstance() {
        return instance;
    }

    /** A new list each call, so callers may add to it. */
    public List<TMAdapter> getAllAdapters() {
        return new ArrayList<>(adapters);
    }
}
