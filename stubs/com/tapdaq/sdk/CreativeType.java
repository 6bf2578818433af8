/*
 * Stand-in for the ad-mediation SDK behind the debug screen (an ad service, not served in the
 * version the game calls): only the members the game calls. The native ad formats.
 */
package com.tapdaq.sdk;

public enum CreativeType {
    NATIVE_SQUARE_LARGE(NativeAspectRatio.SQUARE, NativeSize.LARGE),
    NATIVE_SQUARE_SMALL(NativeAspectRatio.SQUARE, NativeSize.SMALL),
    NATIVE_LANDSCAPE_MEDIUM(NativeAspectRatio.LANDSCAPE, NativeSize.MEDIUM),
    NATIVE_PORTRAIT_LARGE(NativeAspectRatio.PORTRAIT, NativeSize.LARGE);

    public final NativeAspectRatio aspectRatio;
    public final NativeSize size;

    CreativeType(NativeAspectRatio aspectRatio, NativeSize size) {
        this.aspectRatio = aspectRatio;
        this.size = size;
    }
}
