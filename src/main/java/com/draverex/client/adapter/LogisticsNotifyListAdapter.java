/*
 * Declares a quick adapter over strings with the item_msg_logistics layout; its convert binds
 * nothing, so rows show the layout as inflated.
 */
package com.draverex.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;

public class LogisticsNotifyListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LogisticsNotifyListAdapter() {
        super(R.layout.item_msg_logistics);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {

    }

}
