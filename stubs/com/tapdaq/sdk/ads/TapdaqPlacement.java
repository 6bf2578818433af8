/*
 * Stand-in for the ad-mediation SDK behind the debug screen (an ad service, not served in the
 * version the game calls): only the members the game calls. A placement the app registered, with the creative types it serves.
 */
package com.tapdaq.sdk.ads;

import com.tapdaq.sdk.CreativeType;

import java.util.List;

public class TapdaqPlacement {
    private final String tag;
    private final List<CreativeType> creativeTypes;

    public TapdaqPlacement(String tag, List<CreativeType> creativeTypes) {
        this.tag = tag;
        this.creativeTypes = creativeTypes;
    }

    public String getTag() {
        return tag;
    }

    public List<CreativeType> getCreativeTypes() {
        return creativeTypes;
    }
}
