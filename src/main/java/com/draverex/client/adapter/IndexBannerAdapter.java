/*
 * Feeds a youth banner with index banner entries: each page is a rounded, center-cropped image
 * view built in code, and each bind loads the entry's banner_img_url with Glide, falling back to
 * the default cover.
 */
package com.draverex.client.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draverex.client.R;
import com.draverex.client.bean.IndexDataResult;
import com.draverex.client.util.LogOut;
import com.draverex.client.view.RoundedImageView;
import com.youth.banner.adapter.BannerAdapter;

public class IndexBannerAdapter extends BannerAdapter<IndexDataResult.BannerListBean, IndexBannerAdapter.BannerViewHolder> {
    private Activity context;

    public IndexBannerAdapter(Activity context) {
        //设置数据，也可以调用banner提供的方法，或者自己在adapter中实现
        super(null);

        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The view is created in code rather than inflated from a layout, with rounded corners.
        RoundedImageView imageView = new RoundedImageView(parent.getContext());
        imageView.setCornerRadius(4.0F);
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Center crop fills the whole page, trimming the edges of images whose aspect ratio
        // differs.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, IndexDataResult.BannerListBean data, int position, int size) {
        // Each bound URL is logged before loading, which helps trace blank or failed banner pages.
        LogOut.d("首页banner", data.banner_img_url);
        Glide.with(context).load(data.banner_img_url).error(R.mipmap.img_cover_def).into(holder.imageView);
    }

    /**
     * The holder only keeps the page's image view for onBindView to load into.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            imageView = view;
        }
    }
}
