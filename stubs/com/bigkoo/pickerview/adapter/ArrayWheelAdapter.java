/*
 * Stand-in for Android-PickerView 2.x's ArrayWheelAdapter, which no registry here serves: the
 * items of a WheelView, taken from a list.
 */
package com.bigkoo.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int index) {
        // An index outside the list throws here, while the library's ArrayWheelAdapter returns an
        // empty string for it.
        return items.get(index);
    }
}
