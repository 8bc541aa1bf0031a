/*
 * Lists String items, inflating item_msg for each. convert writes nothing, so every row appears
 * exactly as the layout defines it.
 */
package com.draverex.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;

public class MsgCenterListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MsgCenterListAdapter() {
        super(R.layout.item_msg);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
