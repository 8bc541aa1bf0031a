/*
 * Lists a clinic's consultation options, each row showing a title, a mode description, a fee and
 * an icon chosen from the enquiry type. Tapping a row opens the clinic inquiry detail screen. The
 * intent carries the clinic given at construction under "clinic" and the tapped enquiry under
 * "enquiry".
 */
package com.draverex.client.adapter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.ClinicBean;
import com.draverex.client.bean.EnquiryBean;
import com.draverex.client.ui.clinic.ClinicInquiryDescActivity;

public class ClinicAskEnterListAdapter extends BaseQuickAdapter<EnquiryBean, BaseViewHolder> {
    /**
     * Every row shares this one clinic, and each tap sends it so the detail screen knows which
     * clinic the enquiry belongs to.
     */
    private ClinicBean clinicBean;

    public ClinicAskEnterListAdapter(ClinicBean clinicBean) {
        super(R.layout.item_booking_enter);
        this.clinicBean = clinicBean;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, final EnquiryBean item) {
        baseViewHolder.setText(R.id.tvTitle, item.enquiry_title);
        // Types "1", "2" and "3" select the text-and-image, voice-call and video descriptions; any
        // other value, including null, leaves the description view as it was.
        if ("3".equals(item.enquiry_type)) {
            baseViewHolder.setText(R.id.tvDesc, "由医生发起视频与您线上交流");
        } else if ("2".equals(item.enquiry_type)) {
            baseViewHolder.setText(R.id.tvDesc, "由医生发起语音电话与您线上交流");
        } else if ("1".equals(item.enquiry_type)) {
            baseViewHolder.setText(R.id.tvDesc, "使用文字、图片与医生线上交流");
        }
        // The fee is appended after the currency sign with no formatting, so a fee of 50 shows as
        // "￥50".
        baseViewHolder.setText(R.id.tvPayment, "￥" + item.fee);
        // The same type mapping picks the icon: "1" message, "2" call, "3" video; other types
        // leave the image unchanged.
        if ("1".equals(item.enquiry_type)) {
            baseViewHolder.setImageResource(R.id.img1, R.mipmap.icon_item_msg);
        } else if ("2".equals(item.enquiry_type)) {
            baseViewHolder.setImageResource(R.id.img1, R.mipmap.icon_item_call);
        } else if ("3".equals(item.enquiry_type)) {
            baseViewHolder.setImageResource(R.id.img1, R.mipmap.icon_item_video);
        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ClinicInquiryDescActivity.class)
                        .putExtra("clinic", clinicBean)
                        .putExtra("enquiry", item));
            }
        });
    }
}
