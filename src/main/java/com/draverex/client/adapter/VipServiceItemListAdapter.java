/*
 * Binds read-only rows of service items, each with a title and its total service count.
 */
package com.draverex.client.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.ProjectInfo;

public class VipServiceItemListAdapter extends BaseQuickAdapter<ProjectInfo, BaseViewHolder> {

    public VipServiceItemListAdapter() {
        super(R.layout.item_vip_service_detail_item);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProjectInfo data) {
        // owner_title wins when it is set; a null or empty value falls back to project_title.
        if (TextUtils.isEmpty(data.owner_title)) {
            baseViewHolder.setText(R.id.tvTitle, data.project_title);
        } else {
            baseViewHolder.setText(R.id.tvTitle, data.owner_title);
        }
        // For example, a service_count of 3 shows "x3".
        baseViewHolder.setText(R.id.tvCount, "x" + data.service_count);
    }

}
