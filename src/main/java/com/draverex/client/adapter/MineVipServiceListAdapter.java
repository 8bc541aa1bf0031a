/*
 * Binds VIP service orders (VipServiceOrderBean) into item_vip_service rows. service_info supplies
 * the cover image, title, service-period line and list price; then come the paid amount and action
 * buttons picked by order_status. All taps, including the row body, are registered as child clicks
 * so the hosting screen handles them by view id.
 */
package com.draverex.client.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.VipServiceOrderBean;

public class MineVipServiceListAdapter extends BaseQuickAdapter<VipServiceOrderBean, BaseViewHolder> {
    public MineVipServiceListAdapter() {
        super(R.layout.item_vip_service);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipServiceOrderBean item) {
        ImageView imgCover = helper.getView(R.id.imgCover);
        // Cover, name, period and price are written only when service_info exists. The cover falls
        // back to img_cover_def when loading fails.
        if (item.service_info != null) {
            Glide.with(mContext).load(item.service_info.thumbnail_url).centerCrop()
                    .error(R.mipmap.img_cover_def)
                    .into(imgCover);
            helper.setText(R.id.tvName, item.service_info.title);
            helper.setText(R.id.tvData, "服务期限：" + item.service_info.service_period_text);
            helper.setText(R.id.tvPrice, "￥" + item.service_info.project_amount);
        }
        // pay_amount is set directly with no currency prefix, unlike tvPrice above.
        helper.setText(R.id.tvPayment, item.pay_amount);

        helper.addOnClickListener(R.id.layContent)
                .addOnClickListener(R.id.tvBuyAgain)
                .addOnClickListener(R.id.tvCancelOrder)
                .addOnClickListener(R.id.tv2Pay)
                .addOnClickListener(R.id.tvCancel)
                .addOnClickListener(R.id.tvBookingUse);
        // A switch on a String calls hashCode on it, so order_status must be non-null or this
        // throws NullPointerException. Each case sets all five buttons because holders are
        // recycled.
        switch (item.order_status) {
            // "1" shows cancel-order and pay, "2" shows cancel and booking-use, "3" shows
            // booking-use only, and "4" shows buy-again.
            case "1":
                helper.setGone(R.id.tvCancelOrder, true);
                helper.setGone(R.id.tv2Pay, true);
                helper.setGone(R.id.tvCancel, false);
                helper.setGone(R.id.tvBookingUse, false);
                helper.setGone(R.id.tvBuyAgain, false);
                break;
            case "2":
                helper.setGone(R.id.tvCancelOrder, false);
                helper.setGone(R.id.tv2Pay, false);
                helper.setGone(R.id.tvCancel, true);
                helper.setGone(R.id.tvBookingUse, true);
                helper.setGone(R.id.tvBuyAgain, false);
                break;
            case "3":
                helper.setGone(R.id.tvCancelOrder, false);
                helper.setGone(R.id.tv2Pay, false);
                helper.setGone(R.id.tvCancel, false);
                helper.setGone(R.id.tvBookingUse, true);
                helper.setGone(R.id.tvBuyAgain, false);
                break;
            case "4":
                helper.setGone(R.id.tvCancelOrder, false);
                helper.setGone(R.id.tv2Pay, false);
                helper.setGone(R.id.tvCancel, false);
                helper.setGone(R.id.tvBookingUse, false);
                helper.setGone(R.id.tvBuyAgain, true);
                break;
            // Any other status hides every action button.
            default:
                helper.setGone(R.id.tvCancelOrder, false);
                helper.setGone(R.id.tv2Pay, false);
                helper.setGone(R.id.tvCancel, false);
                helper.setGone(R.id.tvBookingUse, false);
                helper.setGone(R.id.tvBuyAgain, false);
                break;
        }
    }
}
