/*
 * Builds a plain one-column screen from a native ad that the launching intent carries as JSON in
 * its "Ad" extra, decoded with Gson into TMNativeAd. The title is used both as the window title
 * and as the first line of text. A fixed-height coloured block showing the creative type's string
 * comes next, then the description.
 */
package com.tapdaq.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

/**
 * Shows the native ad that TMTestActivity passes as JSON in the "Ad" extra: its title, its
 * creative as a solid block naming the creative type, and its description.
 */
public class TMTestNativeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must set the "Ad" extra, because Gson returns null for a null
        // string and the getTitle call right after would then throw.
        TMNativeAd ad = new Gson().fromJson(getIntent().getStringExtra("Ad"), TMNativeAd.class);
        setTitle(ad.getTitle());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        title.setText(ad.getTitle());
        title.setTextSize(20);
        layout.addView(title);

        TextView creative = new TextView(this);
        creative.setText(String.valueOf(ad.getCreativeType()));
        creative.setGravity(Gravity.CENTER);
        creative.setTextColor(Color.WHITE);
        creative.setBackgroundColor(Color.rgb(120, 40, 140));
        // LayoutParams sizes are in pixels, so the block spans the full width and is 300 pixels
        // high at any screen density.
        layout.addView(creative, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));

        TextView description = new TextView(this);
        description.setText(ad.getDescription());
        layout.addView(description);

        setContentView(layout);
    }
}
