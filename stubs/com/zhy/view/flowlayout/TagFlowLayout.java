/*
 * Stand-in for hongyang's flowlayout TagFlowLayout, which no registry here serves: a FlowLayout
 * filled from a TagAdapter, one tag view per item; tags the adapter marks selected are shown in
 * their selected state. No custom XML attributes.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the tags with one view per adapter item. */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            T item = adapter.getItem(i);
            View tagView = adapter.getView(this, i, item);
            // Selection is set once and taps don't toggle it; the library wraps each view in a
            // checkable TagView with click handling.
            tagView.setSelected(adapter.setSelected(i, item));
            addView(tagView);
        }
    }
}
