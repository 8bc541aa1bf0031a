/*
 * Lists doctors with an avatar, name, title tag, job line, rating, service count and a skills
 * line. Tapping a row opens the doctor detail screen, passing the doctor's id under the "id"
 * extra.
 */
package com.draverex.client.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.DoctorBean;
import com.draverex.client.ui.doctor.DoctorDetailActivity;
import com.draverex.client.util.TextTool;

public class DoctorListAdapter extends BaseQuickAdapter<DoctorBean, BaseViewHolder> {

    public DoctorListAdapter() {
        super(R.layout.item_doctor_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, final DoctorBean data) {
        ImageView img = baseViewHolder.getView(R.id.imgHeader);
        // The avatar is decoded as a bitmap and center-cropped into the header view.
        Glide.with(mContext).asBitmap()
                .centerCrop()
                .load(data.avatar_url)
                .into(img);
        baseViewHolder.setText(R.id.tvName, data.real_name);
        baseViewHolder.setText(R.id.tvTag, data.dt_title);
        baseViewHolder.setText(R.id.tvJob, data.dp_title + " " + data.hospital_title);
        baseViewHolder.setText(R.id.tvStars, data.doctor_star);
        baseViewHolder.setText(R.id.tvNumService, data.doctor_service_count);
        TextView tv = baseViewHolder.getView(R.id.tvIntroduce);
        // The skills list follows a three-character label.
        tv.setText("擅长：" + data.d_skilled_tags);
        // The 3 equals the length of the label prefixed above.
        TextTool.setCustomTextColor(tv, mContext.getResources().getColor(R.color.text_gray), 3);

        // The listener is set again on each bind, so a recycled row opens the doctor it currently
        // shows.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, DoctorDetailActivity.class)
                        .putExtra("id", data.id));
            }
        });
    }
}
