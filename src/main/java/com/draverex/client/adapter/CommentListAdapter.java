/*
 * Shows reviews with the reviewing doctor's details, a star rating out of five, a date and the
 * review text. The doctor section comes from the nested doctor info when it is present. Tapping a
 * row opens the comment screen for the review's order id through CommentActivity.showComment.
 */
package com.draverex.client.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.CommentBean;
import com.draverex.client.ui.pub.CommentActivity;

public class CommentListAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    public CommentListAdapter() {
        super(R.layout.item_comment_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, final CommentBean data) {
        // Avatar, name, tag and job are filled only when doctor_info is present; otherwise they go
        // back to the default avatar and empty texts.
        if (data.doctor_info != null) {
            ImageView img = baseViewHolder.getView(R.id.imgHeader);
            // Glide decodes the avatar as a bitmap, center-crops it into the header image, and
            // ties the request to the context it was given.
            Glide.with(mContext).asBitmap()
                    .centerCrop()
                    .load(data.doctor_info.avatar_url)
                    .into(img);
            baseViewHolder.setText(R.id.tvName, data.doctor_info.real_name);
            baseViewHolder.setText(R.id.tvTag, data.doctor_info.dt_title);
            // The job line joins the department title and the hospital title with a single space.
            baseViewHolder.setText(R.id.tvJob, data.doctor_info.dp_title + " " + data.doctor_info.hospital_title);
        } else {
            // Clearing first cancels any Glide load still pending for this recycled view, so an
            // earlier doctor's avatar cannot later replace the default image set next.
            Glide.with(mContext).clear((View) baseViewHolder.getView(R.id.imgHeader));
            baseViewHolder.setImageResource(R.id.imgHeader, R.mipmap.image_header_def);
            baseViewHolder.setText(R.id.tvName, "");
            baseViewHolder.setText(R.id.tvTag, "");
            baseViewHolder.setText(R.id.tvJob, "");
        }
        // The star value is shown against a maximum of 5.
        baseViewHolder.setRating(R.id.tvStars, data.star, 5);
        baseViewHolder.setText(R.id.tvDate, data.ctime);
        baseViewHolder.setText(R.id.tvComment, data.content);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentActivity.showComment(mContext,data.order_id,true);
            }
        });
    }
}
