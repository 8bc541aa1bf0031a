/*
 * Shows the push-content entries of a message, handed in through the constructor, as "label: text"
 * rows in item_notify_item.
 */
package com.draverex.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.MessageBean;

import java.util.List;

public class NotifyItemListAdapter extends BaseQuickAdapter<MessageBean.PushContent, BaseViewHolder> {
    public NotifyItemListAdapter(List<MessageBean.PushContent> data) {
        super(R.layout.item_notify_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.PushContent item) {
        // For example, label "Time" and text "10:00" give "Time: 10:00".
        helper.setText(R.id.tvContent, item.label + ": " + item.text);
    }
}
