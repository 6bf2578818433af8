package com.tapdaq.sdk.debug;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The debug screen's log: one line a row, in list order. */
public class TMDebugAdapater extends android.widget.ArrayAdapter<String> {

    public TMDebugAdapater(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    public List<String> getItems() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            items.add(getItem(i));
        }
        return items;
    }
}
