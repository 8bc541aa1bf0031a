/*
 * Binds index banner entries to item_index_specail rows, setting each row's title text and loading
 * its banner image with Glide.
 */
package com.draverex.client.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.IndexDataResult;

public class IndexSpecailListAdapter extends BaseQuickAdapter<IndexDataResult.BannerListBean, BaseViewHolder> {
    public IndexSpecailListAdapter() {
        super(R.layout.item_index_specail);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexDataResult.BannerListBean item) {
        helper.setText(R.id.tvName, item.title_name);

        ImageView view = helper.getView(R.id.image);
        // The image is a center-cropped bitmap with no error fallback, so a failed load leaves the
        // view blank.
        Glide.with(mContext).asBitmap().centerCrop().load(item.banner_img_url).into(view);
    }
}
