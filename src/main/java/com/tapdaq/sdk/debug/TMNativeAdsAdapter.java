/*
 * Backs a list with one row per creative type, in the order of the given list. Each row is built
 * fresh, with a button labelled by the type's string and a text reading "Ready" or "Not loaded".
 * Readiness comes from the Tapdaq singleton, asked for that type at the placement tag that
 * getPlacement finds by scanning the registered placements in list order. Every button shares one
 * click listener, so the listener has to tell rows apart from the clicked view itself.
 */
package com.tapdaq.sdk.debug;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.ads.TapdaqPlacement;

import java.util.List;

/**
 * The debug screen's native list: a row per creative type, whose button text is the type's name,
 * with whether its ad is ready at the type's registered placement.
 */
public class TMNativeAdsAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CreativeType> mCreativeTypes;
    private final List<TapdaqPlacement> mPlacements;
    private final View.OnClickListener mListener;

    public TMNativeAdsAdapter(Context context, List<CreativeType> creativeTypes, List<TapdaqPlacement> placements, View.OnClickListener listener) {
        mContext = context;
        mCreativeTypes = creativeTypes;
        mPlacements = placements;
        mListener = listener;
    }

    /** The tag of the first registered placement that serves the named type, or null. */
    public String getPlacement(String creativeType) {
        // The match is on toString and ignores case, and the scan stops at the first hit: if
        // placements A and B both list the type, A's tag is returned.
        for (TapdaqPlacement placement : mPlacements) {
            for (CreativeType type : placement.getCreativeTypes()) {
                if (type.toString().equalsIgnoreCase(creativeType)) {
                    return placement.getTag();
                }
            }
        }
        // No placement lists the type, and getView passes this null straight to
        // isNativeAdvertReady.
        return null;
    }

    @Override
    public int getCount() {
        return mCreativeTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return mCreativeTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the order of mCreativeTypes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a new row and asks for readiness again,
        // which means the status is as current as the last redraw.
        CreativeType type = mCreativeTypes.get(position);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);

        Button button = new Button(mContext);
        button.setText(type.toString());
        button.setOnClickListener(mListener);
        row.addView(button);

        TextView status = new TextView(mContext);
        boolean ready = Tapdaq.getInstance().isNativeAdvertReady(mContext, type, getPlacement(type.toString()));
        status.setText(ready ? "Ready" : "Not loaded");
        row.addView(status);
        return row;
    }
}
