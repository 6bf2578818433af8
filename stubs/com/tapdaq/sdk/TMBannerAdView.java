/*
 * Stand-in for the ad-mediation SDK behind the debug screen (an ad service, not served in the
 * version the game calls): only the members the game calls. A loaded banner is a plain solid placeholder of the chosen
 * size with a word on it.
 */
package com.tapdaq.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tapdaq.sdk.adnetworks.TMService;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMAdapter;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.model.TMAdSize;

public class TMBannerAdView extends FrameLayout {
    public TMBannerAdView(Context context) {
        super(context);
    }

    public void load(Activity activity, TMAdSize size, TMAdListener listener) {
        TMAdapter network = null;
        for (TMAdapter adapter : TMService.getInstance().getAllAdapters()) {
            if (network == null && adapter.isBannerAvailable(activity, size)) {
                network = adapter;
            }
        }
        load(activity, size, network, listener);
    }

    public void load(Activity activity, final TMAdSize size, final TMAdapter adapter, final TMAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TMAdError error = size == null ? new TMAdError(4, "No banner size")
                        : adapter == null ? new TMAdError(3, "No network serves banners")
                        : adapter.cannotServe(TMAdapter.BANNER, "default");
                if (error != null) {
                    listener.didFailToLoad(error);
                    return;
                }
                float density = getResources().getDisplayMetrics().density;
                TextView placeholder = new TextView(getContext());
                placeholder.setText("Banner " + size.name);
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTextColor(Color.WHITE);
                placeholder.setBackgroundColor(Color.rgb(0, 120, 60));
                removeAllViews();
                addView(placeholder, new LayoutParams(size.width < 0 ? LayoutParams.MATCH_PARENT : Math.round(size.width * density),
                        Math.round(size.height * density)));
                listener.didLoad();
            }
        });
    }

    public void destroy(Context context) {
        removeAllViews();
    }
}
