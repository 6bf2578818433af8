/*
 * Stand-in for the ad-mediation SDK behind the debug screen (an ad service, not served in the
 * version the game calls): only the members the game calls. The placements the app registered: "default" serves every
 * native creative type.
 */
package com.tapdaq.sdk;

import com.tapdaq.sdk.ads.TapdaqPlacement;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TapdaqConfig {
    public List<TapdaqPlacement> getRegisteredPlacements() {
        return Collections.singletonList(new TapdaqPlacement("default", getSupportedCreativeTypes()));
    }

    public List<CreativeType> getSupportedCreativeTypes() {
        return Arrays.asList(CreativeType.values());
    }
}
