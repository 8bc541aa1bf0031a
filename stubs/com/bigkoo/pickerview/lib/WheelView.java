/*
 * Stand-in for Android-PickerView 2.x's WheelView, which no registry here serves: a vertical
 * scrolling wheel of an adapter's items with the current one in the middle, built on Android's
 * NumberPicker. Items show their IPickerViewData text, or toString(). No custom XML attributes.
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.model.IPickerViewData;

public class WheelView extends NumberPicker {

    private boolean cyclic = true;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Picking is by scrolling only; the keyboard never opens on the wheel.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Whether scrolling past either end wraps round to the other. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    /** Shows the adapter's items, starting at the first. */
    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        int count = adapter.getItemsCount();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, count - 1));
        if (count > 0) {
            String[] texts = new String[count];
            for (int i = 0; i < count; i++) {
                Object item = adapter.getItem(i);
                texts[i] = item instanceof IPickerViewData
                        ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            setDisplayedValues(texts);
        }
        // Every new adapter moves the wheel back to the first item, while the library's WheelView
        // keeps its current index when given an adapter and moves it only through setCurrentItem,
        // which this stub lacks.
        setValue(0);
        setWrapSelectorWheel(cyclic);
    }

    /** Index of the item in the middle of the wheel. */
    public int getCurrentItem() {
        return getValue();
    }
}
