package com.tapdaq.sdk.debug;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tapdaq.sdk.common.TMAdapter;

import java.util.List;

/**
 * The debug screen's network list: a row per adapter showing its name. The row itself takes the
 * tap, so the listener can find its position in the list.
 */
public class TMServiceAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<TMAdapter> mAdapters;
    private final View.OnClickListener mListener;

    public TMServiceAdapter(Context context, List<TMAdapter> adapters, View.OnClickListener listener) {
        mContext = context;
        mAdapters = adapters;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mAdapters.size();
    }

    @Override
    public Object getItem(int position) {
        return mAdapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView != null ? (TextView) convertView : new TextView(mContext);
        row.setText(mAdapters.get(position).getName());
        row.setTextSize(18);
        row.setPadding(24, 24, 24, 24);
        row.setOnClickListener(mListener);
        return row;
    }
}
