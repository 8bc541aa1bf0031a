/*
 * Shows a list of image URL strings, loading each one with Glide into the image view of an
 * item_dynamic_image row.
 */
package com.draverex.client.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;

public class DynamicDetailImagesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DynamicDetailImagesAdapter(Activity activity) {
        super(R.layout.item_dynamic_image);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String url) {
        ImageView view = baseViewHolder.getView(R.id.image);
        // The image is decoded as a bitmap, and a failed load shows the default cover image
        // instead.
        Glide.with(mContext).asBitmap().load(url).error(R.mipmap.img_cover_def).into(view);
    }
}
