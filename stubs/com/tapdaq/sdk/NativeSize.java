/*
 * Stand-in for the ad-mediation SDK behind the debug screen (an ad service, not served in the
 * version the game calls): only the members the game calls.
 */
package com.tapdaq.sdk;

public enum NativeSize {
    SMALL, MEDIUM, LARGE
}
