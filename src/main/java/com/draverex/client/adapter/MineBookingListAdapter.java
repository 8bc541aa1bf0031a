/*
 * Binds appointment orders (BookingBean) into item_mine_booking_list rows. Each row gets a doctor
 * header, the patient, status and reservation-type texts, and the amount, then action buttons
 * chosen from order_status. The status text comes straight from order_status_text, and the booking
 * date line appears only for status "5". Taps reach the hosting screen as child clicks keyed by
 * view id.
 */
package com.draverex.client.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.BookingBean;
import com.draverex.client.view.RoundedImageView;

public class MineBookingListAdapter extends BaseQuickAdapter<BookingBean, BaseViewHolder> {
    public MineBookingListAdapter() {
        super(R.layout.item_mine_booking_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookingBean item) {
        // layContent is registered alongside the buttons, so a tap on the row body also arrives as
        // a child click rather than an item click.
        helper.addOnClickListener(R.id.tvCancel)
                .addOnClickListener(R.id.tv2Pay)
                .addOnClickListener(R.id.tv2Comment)
                .addOnClickListener(R.id.tvShowComment)
                .addOnClickListener(R.id.tvAgain)
                .addOnClickListener(R.id.layContent);

        RoundedImageView imgHeader = helper.getView(R.id.imgHeader);
        // The avatar falls back to image_header_def when its URL fails to load.
        if (item.doctor_info != null) {
            Glide.with(mContext).load(item.doctor_info.avatar_url).centerCrop()
                    .error(R.mipmap.image_header_def)
                    .into(imgHeader);
            helper.setText(R.id.tvName, item.doctor_info.real_name);
            helper.setText(R.id.tvJob, item.doctor_info.dt_title);
            helper.setText(R.id.tvOffice, item.doctor_info.dp_title + " " + item.doctor_info.hospital_title);
        }
        if (item.member_patient_info != null) {
            helper.setText(R.id.tvPatientName, item.member_patient_info.real_name);
            helper.setText(R.id.tvPatientGender, item.member_patient_info.sex_label);
        }

        helper.setText(R.id.tvState, item.order_status_text);

        helper.setText(R.id.tvType, item.reserve_type_text);

        helper.setText(R.id.tvPayment, "￥" + item.pay_amount);

        // Each branch sets every action view so that recycled holders don't keep a previous row's
        // buttons. Status "1" shows cancel and pay, "2" and "3" show cancel only, "4" shows again,
        // and anything else hides them all.
        if ("1".equals(item.order_status)) {
            helper.setGone(R.id.tvBookingDate, false);
            helper.setGone(R.id.tvCancel, true);
            helper.setGone(R.id.tv2Pay, true);
            helper.setGone(R.id.tv2Comment, false);
            helper.setGone(R.id.tvShowComment, false);
            helper.setGone(R.id.tvAgain, false);
        } else if ("2".equals(item.order_status) || "3".equals(item.order_status)) {
            helper.setGone(R.id.tvBookingDate, false);
            helper.setGone(R.id.tvCancel, true);
            helper.setGone(R.id.tv2Pay, false);
            helper.setGone(R.id.tv2Comment, false);
            helper.setGone(R.id.tvShowComment, false);
            helper.setGone(R.id.tvAgain, false);
        } else if ("5".equals(item.order_status)) {
            // Status "5" shows finish_time in tvBookingDate; every other branch hides that line.
            helper.setGone(R.id.tvBookingDate, true);
            helper.setText(R.id.tvBookingDate, item.finish_time);
            helper.setGone(R.id.tvCancel, false);
            helper.setGone(R.id.tv2Pay, false);
            helper.setGone(R.id.tvAgain, false);
            // Here evaluate_status "2" shows tvShowComment and any other value shows tv2Comment,
            // so "1" or null gives the comment button.
            helper.setGone(R.id.tv2Comment, !"2".equals(item.evaluate_status));
            helper.setGone(R.id.tvShowComment, "2".equals(item.evaluate_status));
        } else if ("4".equals(item.order_status)) {
            helper.setGone(R.id.tvBookingDate, false);
            helper.setGone(R.id.tvCancel, false);
            helper.setGone(R.id.tv2Pay, false);
            helper.setGone(R.id.tv2Comment, false);
            helper.setGone(R.id.tvShowComment, false);
            helper.setGone(R.id.tvAgain, true);
        } else {
            helper.setGone(R.id.tvBookingDate, false);
            helper.setGone(R.id.tvCancel, false);
            helper.setGone(R.id.tv2Pay, false);
            helper.setGone(R.id.tv2Comment, false);
            helper.setGone(R.id.tvShowComment, false);
            helper.setGone(R.id.tvAgain, false);
        }
    }
}
