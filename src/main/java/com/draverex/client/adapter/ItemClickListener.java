/*
 * A callback that reports a clicked position along with the whole list it indexes.
 */
package com.draverex.client.adapter;

import java.util.List;

public interface ItemClickListener<T>{
    void clickItem(int position, List<T> items);
}
