/*
 * Binds clinic entries to item_ask_clinc rows showing the logo, name, distance, full address and
 * visit and booking counts. Taps on the content area and the two ask buttons go to the adapter's
 * child click listener, which the host handles.
 */
package com.draverex.client.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.ClinicBean;

public class IndexAskClinicAdapter extends BaseQuickAdapter<ClinicBean, BaseViewHolder> {
    private boolean isBooking;

    public IndexAskClinicAdapter(boolean isBooking) {
        super(R.layout.item_ask_clinc);
        this.isBooking = isBooking;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClinicBean item) {
        ImageView view = helper.getView(R.id.imgHeader);
        Glide.with(mContext).load(item.logo_url).error(R.mipmap.img_cover_def).into(view);
        // The button row is visible only when not in booking mode.
        helper.setGone(R.id.btns, !isBooking);
        helper.setText(R.id.tvName, item.title);//名字
        helper.setText(R.id.tvDistance, item.distance);//距离
        // The address parts are joined with no separator, and a null part prints as "null".
        helper.setText(R.id.tvLocation, item.province_name + item.city_name + item.area_name + item.address);//地址
        helper.setText(R.id.tvNumAsk, "就诊：" + item.enquiry_count + " | 预约：" + item.reserve_count);//信息（问诊人数 | 预约人数）

        // Registering these ids routes their taps to the adapter's OnItemChildClickListener
        // instead of handling them here.
        helper.addOnClickListener(R.id.layContent)
                .addOnClickListener(R.id.tvAskClinic)
                .addOnClickListener(R.id.tvAskDoctor);

    }
}
