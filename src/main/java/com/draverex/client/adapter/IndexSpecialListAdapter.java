/*
 * Declares a quick adapter over index banner entries with the item_index_specail layout; its
 * convert sets nothing, unlike IndexSpecailListAdapter, which fills the same layout.
 */
package com.draverex.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.IndexDataResult;

public class IndexSpecialListAdapter extends BaseQuickAdapter<IndexDataResult.BannerListBean, BaseViewHolder> {
    public IndexSpecialListAdapter() {
        super(R.layout.item_index_specail);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, IndexDataResult.BannerListBean item) {

    }
}
