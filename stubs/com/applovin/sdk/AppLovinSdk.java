/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not served in the version the game calls):
 * only the members the game calls. Initialising takes a turn of the main looper, then reports the
 * configuration.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    /** The SDK's settings; only muting is used. */
    public static class Settings {
        private boolean muted;

        public void setMuted(boolean muted) {
            this.muted = muted;
        }

        public boolean isMuted() {
            return muted;
        }
    }

    private static AppLovinSdk instance;
    private final Settings settings = new Settings();

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public void setMediationProvider(String mediationProvider) {
        // Only one provider is stood in for.
    }

    public Settings getSettings() {
        return settings;
    }
}
