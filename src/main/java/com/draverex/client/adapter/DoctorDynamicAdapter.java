/*
 * Lists a doctor's posts with a thumbnail, title, date and view count. Tapping a row opens the
 * post detail screen, passing the post's id under the "id" extra.
 */
package com.draverex.client.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.DynamicInfo;
import com.draverex.client.ui.doctor.DoctorDynamicDetailActivity;

public class DoctorDynamicAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {
    public DoctorDynamicAdapter() {
        super(R.layout.item_doctor_dynamic);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, final DynamicInfo data) {
        ImageView iv = holder.getView(R.id.image);
        // If the thumbnail fails to load, Glide shows the default cover image instead.
        Glide.with(mContext)
                .load(data.thumbnail_url)
                .error(R.mipmap.img_cover_def)
                .into(iv);
        holder.setText(R.id.tv_Title, data.title);
        holder.setText(R.id.tvDate, data.ctime);
        // The count is appended after a fixed label, so 12 views show as that label followed by
        // 12.
        holder.setText(R.id.tvNumLook, "已看："+data.view_count);
        // The listener is set again on each bind, so a recycled row always opens the post it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, DoctorDynamicDetailActivity.class)
                        .putExtra("id", data.id));
            }
        });
    }
}
