/*
 * Binds hospital department rows, each with its name and a cover image that Glide loads from
 * cover_url.
 */
package com.draverex.client.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.WorkType;

public class WorkTypeListAdapter extends BaseQuickAdapter<WorkType, BaseViewHolder> {


    public WorkTypeListAdapter() {
        super(R.layout.item_work_type);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WorkType data) {
        baseViewHolder.setText(R.id.tvName, data.hospital_department_name);
        ImageView img = baseViewHolder.getView(R.id.img);
        // asBitmap decodes the image as a still bitmap, and no placeholder or error image is set
        // here.
        Glide.with(mContext).asBitmap().load(data.cover_url).into(img);
    }

}
