/*
 * Stand-in for Android-PickerView 2.x's IPickerViewData, which no registry here serves: an item
 * that tells a WheelView the text to show for it.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    /** The text a picker shows for this item. */
    String getPickerViewText();
}
