/*
 * Declares a quick adapter over IMMsgBean items with the item_im_msg layout, whose convert leaves
 * each row as inflated.
 */
package com.draverex.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.IMMsgBean;

public class IMMsgListAdapter extends BaseQuickAdapter<IMMsgBean, BaseViewHolder> {
    public IMMsgListAdapter() {
        // Passing null as the data makes the base adapter start with its own empty list.
        super(R.layout.item_im_msg, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, IMMsgBean item) {

    }
}
