/*
 * Binds clinic search results to item_search_clinc rows showing the logo, name, distance, visit
 * and booking counts and the address. A tap on a row opens the clinic detail screen with the
 * clinic's id.
 */
package com.draverex.client.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.ClinicBean;
import com.draverex.client.ui.clinic.ClinicDetailActivity;

public class IndexSearchClinicAdapter extends BaseQuickAdapter<ClinicBean,BaseViewHolder> {

    public IndexSearchClinicAdapter() {
        super(R.layout.item_search_clinc);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ClinicBean data) {
        ImageView view = baseViewHolder.getView(R.id.imgHeader);
        // The logo is center-cropped as a bitmap with no error fallback, so a failed load leaves
        // the view empty.
        Glide.with(mContext).asBitmap().centerCrop().load(data.logo_url).into(view);

        baseViewHolder.setText(R.id.tvName,data.title);
        baseViewHolder.setText(R.id.tvDistance,data.distance);
        // setGone shows the distance only when isValuedDataDistance returns true and hides it
        // otherwise.
        baseViewHolder.setGone(R.id.tvDistance,data.isValuedDataDistance());
        baseViewHolder.setText(R.id.tvNumAsk,"就诊："+data.enquiry_count+"  |  预约："+data.reserve_count);
        baseViewHolder.setText(R.id.tvLocation,data.address);


        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clinic id goes under the extra "id"; data is final so the click listener can
                // capture it.
                mContext.startActivity(new Intent(mContext, ClinicDetailActivity.class).putExtra("id",data.id));
            }
        });

    }
}
