/*
 * Binds consultation orders (AskBean) into rows of the item_mine_ask layout. convert fills the
 * header from either the doctor or the hospital record, depending on enquiry_target. It then fills
 * the patient, the consultation type tag and the amount, and finally picks which action buttons
 * show from order_status. Button taps are not handled here: they are registered as child clicks,
 * so the hosting screen reacts through the adapter's child-click listener and tells the buttons
 * apart by view id.
 */
package com.draverex.client.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.AskBean;
import com.draverex.client.view.RoundedImageView;

public class MineAskListAdapter extends BaseQuickAdapter<AskBean, BaseViewHolder> {
    public MineAskListAdapter() {
        super(R.layout.item_mine_ask);
    }

    @Override
    protected void convert(BaseViewHolder helper, AskBean item) {
        // Every registered id, including the whole-row layContent, reports through the same
        // child-click callback. A view left out of this chain produces no child-click event.
        helper.addOnClickListener(R.id.tvCancel)
                .addOnClickListener(R.id.tv2Pay)
                .addOnClickListener(R.id.tvAgain)
                .addOnClickListener(R.id.tvRefund)
                .addOnClickListener(R.id.tvDiseaseDesc)
                .addOnClickListener(R.id.tv2Comment)
                .addOnClickListener(R.id.tvShowComment)
                .addOnClickListener(R.id.layContent);

        RoundedImageView imgHeader = helper.getView(R.id.imgHeader);
        // Target "1" with doctor info uses a large corner radius of 90 for the avatar, shows the
        // job and office lines and hides the address. BaseViewHolder.setGone(id, true) makes a
        // view visible, and false makes it GONE. The literal-first equals means a null
        // enquiry_target simply fails the test instead of throwing.
        if ("1".equals(item.enquiry_target) && item.getDoctorInfo() != null) {
            imgHeader.setCornerRadius(90.0F);
            helper.setGone(R.id.tvJob, true);
            helper.setGone(R.id.tvOffice, true);
            helper.setGone(R.id.tvAddress, false);
            Glide.with(mContext).load(item.getDoctorInfo().avatar_url).centerCrop()
                    .error(R.mipmap.image_header_def)
                    .into(imgHeader);
            helper.setText(R.id.tvName, item.getDoctorInfo().real_name);
            helper.setText(R.id.tvJob, item.getDoctorInfo().dt_title);
            helper.setText(R.id.tvOffice, item.getDoctorInfo().dp_title + " " + item.getDoctorInfo().hospital_title);
        }
        // Target "2" with hospital info flips the layout: a small radius of 8 for the logo, job
        // and office lines hidden, and the address shown. img_cover_def is the fallback image when
        // the logo fails to load.
        if ("2".equals(item.enquiry_target) && item.getHospitalInfo() != null) {
            imgHeader.setCornerRadius(8.0F);
            helper.setGone(R.id.tvJob, false);
            helper.setGone(R.id.tvOffice, false);
            helper.setGone(R.id.tvAddress, true);
            Glide.with(mContext).load(item.getHospitalInfo().logo_url).centerCrop()
                    .error(R.mipmap.img_cover_def)
                    .into(imgHeader);
            helper.setText(R.id.tvName, item.getHospitalInfo().title);
            helper.setText(R.id.tvAddress, item.getHospitalInfo().address);
        }
        if (item.member_patient_info != null) {
            helper.setText(R.id.tvPatientName, item.member_patient_info.real_name);
            helper.setText(R.id.tvPatientGender, item.member_patient_info.sex_label);
        }

        helper.setText(R.id.tvType, " " + item.enquiry_type_text);
        // enquiry_type picks the tag background: "3" gives the video tag, "2" the voice tag, and
        // any other value, including null, the image tag.
        if ("3".equals(item.enquiry_type)) {
            helper.setBackgroundRes(R.id.tvType, R.mipmap.icon_tag_ask_video);
        } else if ("2".equals(item.enquiry_type)) {
            helper.setBackgroundRes(R.id.tvType, R.mipmap.icon_tag_ask_voice);
        } else {
            helper.setBackgroundRes(R.id.tvType, R.mipmap.icon_tag_ask_image);
        }

        // pay_amount is appended unformatted after the yuan sign, so "99.00" shows as "￥99.00".
        helper.setText(R.id.tvPayment, "￥" + item.pay_amount);

        // Each status branch sets all eight action views, not only the ones it shows, because a
        // recycled holder still carries the visibility chosen for its previous row. Status "1"
        // leaves cancel and pay visible, "2" cancel and disease description, "3" refund, and "4"
        // again.
        if ("1".equals(item.order_status)) {
            helper.setGone(R.id.tvCancel, true);
            helper.setGone(R.id.tvShowComment, false);
            helper.setGone(R.id.tv2Pay, true);
            helper.setGone(R.id.tvRefund, false);
            helper.setGone(R.id.tvDiseaseDesc, false);
            helper.setGone(R.id.tvOrderStatus, false);
            helper.setGone(R.id.tvAgain, false);
            helper.setGone(R.id.tv2Comment, false);
        } else if ("2".equals(item.order_status)) {
            helper.setGone(R.id.tvCancel, true);
            helper.setGone(R.id.tvShowComment, false);
            helper.setGone(R.id.tv2Pay, false);
            helper.setGone(R.id.tvRefund, false);
            helper.setGone(R.id.tvDiseaseDesc, true);
            helper.setGone(R.id.tvOrderStatus, false);
            helper.setGone(R.id.tvAgain, false);
            helper.setGone(R.id.tv2Comment, false);
        } else if ("3".equals(item.order_status)) {
            helper.setGone(R.id.tvCancel, false);
            helper.setGone(R.id.tvShowComment, false);
            helper.setGone(R.id.tv2Pay, false);
            helper.setGone(R.id.tvRefund, true);
            helper.setGone(R.id.tvDiseaseDesc, false);
            helper.setGone(R.id.tvOrderStatus, false);
            helper.setGone(R.id.tvAgain, false);
            helper.setGone(R.id.tv2Comment, false);
        } else if ("4".equals(item.order_status)) {
            helper.setGone(R.id.tvCancel, false);
            helper.setGone(R.id.tvShowComment, false);
            helper.setGone(R.id.tv2Pay, false);
            helper.setGone(R.id.tvRefund, false);
            helper.setGone(R.id.tvDiseaseDesc, false);
            helper.setGone(R.id.tvOrderStatus, false);
            helper.setGone(R.id.tvAgain, true);
            helper.setGone(R.id.tv2Comment, false);
        } else if ("6".equals(item.order_status)) {
            helper.setGone(R.id.tvCancel, false);
            helper.setGone(R.id.tvShowComment, false);
            helper.setGone(R.id.tv2Pay, false);
            // The refund button stays visible only while refund_status is "4". For example,
            // refund_status "3" hides it, and only the status text from refund_status_text
            // remains.
            helper.setGone(R.id.tvRefund, "4".equals(item.refund_status));
            helper.setGone(R.id.tvDiseaseDesc, false);
            helper.setGone(R.id.tvOrderStatus, true);
            helper.setGone(R.id.tvAgain, false);
            helper.setGone(R.id.tv2Comment, false);
            helper.setText(R.id.tvOrderStatus,item.refund_status_text);
        } else if ("5".equals(item.order_status)) {
            // The two comment buttons are mutually exclusive on evaluate_status: "1" shows
            // tvShowComment, and any other value, including null, shows tv2Comment.
            helper.setGone(R.id.tv2Comment, !"1".equals(item.evaluate_status));
            helper.setGone(R.id.tvShowComment, "1".equals(item.evaluate_status));
            helper.setGone(R.id.tvCancel, false);
            helper.setGone(R.id.tv2Pay, false);
            helper.setGone(R.id.tvRefund, false);
            helper.setGone(R.id.tvDiseaseDesc, false);
            helper.setGone(R.id.tvOrderStatus, false);
            helper.setGone(R.id.tvAgain, false);
        }
    }
}
