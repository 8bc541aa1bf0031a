/*
 * Stand-in for hongyang's flowlayout TagAdapter, which no registry here serves: supplies one view
 * per item to a TagFlowLayout, and says which items start selected.
 */
package com.zhy.view.flowlayout;

import android.view.View;

/**
 * Takes only an array and has no notifyDataChanged or setSelectedList, unlike the library's
 * TagAdapter.
 */
public abstract class TagAdapter<T> {

    private final T[] datas;

    public TagAdapter(T[] datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.length;
    }

    public T getItem(int position) {
        return datas[position];
    }

    /** Creates the view shown for the item at position. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Whether the item at position starts out selected; none by default. */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
