/*
 * Stand-in for the ad-mediation SDK behind the debug screen (an ad service, not served in the
 * version the game calls): only the members the game calls. A banner size in dp; a width of -1 fills the parent.
 */
package com.tapdaq.sdk.model;

public class TMAdSize {
    public final String name;
    public final int width;
    public final int height;

    public TMAdSize(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }
}
