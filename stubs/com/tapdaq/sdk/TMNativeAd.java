/*
 * Stand-in for the ad-mediation SDK behind the debug screen (an ad service, not served in the
 * version the game calls): only the members the game calls. A loaded native ad, plain data so that it can travel as JSON.
 */
package com.tapdaq.sdk;

public class TMNativeAd {
    private final CreativeType creativeType;
    private final String title;
    private final String description;

    TMNativeAd(CreativeType creativeType, String title, String description) {
        this.creativeType = creativeType;
        this.title = title;
        this.description = description;
    }

    public CreativeType getCreativeType() {
        return creativeType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
