/*
 * Binds doctor search results to item_search_doctor rows with an avatar, profile text and up to
 * three consultation options. Each option is shown only when the doctor's enquiry_list has an
 * entry of that type, and a tap on it opens the inquiry description screen. A row tap opens the
 * doctor detail screen. isBooking hides all options and is passed on to the detail screen.
 */
package com.draverex.client.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.DoctorBean;
import com.draverex.client.bean.EnquiryBean;
import com.draverex.client.ui.doctor.DoctorDetailActivity;
import com.draverex.client.ui.order.DoctorInquiryDescActivity;
import com.draverex.client.util.TextTool;

public class IndexSearchDoctorAdapter extends BaseQuickAdapter<DoctorBean, BaseViewHolder> {
    /**
     * Defaults to false; rows already bound keep the old state until they are bound again, so set
     * it before the data is shown.
     */
    private boolean isBooking;

    public IndexSearchDoctorAdapter() {
        super(R.layout.item_search_doctor);
    }

    public void setBooking(boolean booking) {
        isBooking = booking;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final DoctorBean data) {
        ImageView imgHeader = baseViewHolder.getView(R.id.imgHeader);
        Glide.with(mContext).asBitmap().centerCrop().load(data.avatar_url).into(imgHeader);

        baseViewHolder.setText(R.id.tvName, data.real_name);//姓名
        baseViewHolder.setText(R.id.tvTag, data.dt_title);//标签
        baseViewHolder.setText(R.id.tvJob, data.dp_title + " " + data.hospital_title);//职位
        baseViewHolder.setText(R.id.tvStars, data.doctor_star);//星级
        baseViewHolder.setText(R.id.tvNumService, data.doctor_service_count);//服务人数


        final TextView tvIntroduce = baseViewHolder.getView(R.id.tvIntroduce);
        tvIntroduce.setText("擅长：" + data.d_skilled_tags);
        // Part of the skills text is recoloured gray through TextTool.
        TextTool.setCustomTextColor(tvIntroduce, mContext.getResources().getColor(R.color.text_gray), 3);

        //占位视图，是否显示
        baseViewHolder.setGone(R.id.offset, baseViewHolder.getPosition() != getItemCount() - 1);

        if (isBooking) {//是预约，则不用展示一下了
            baseViewHolder.setGone(R.id.layAsk, false);
        } else {
            // A null or empty enquiry list hides the whole consultation layout.
            if (data.enquiry_list == null || data.enquiry_list.size() == 0) {
                //没有问诊，把布局隐藏
                baseViewHolder.setGone(R.id.layAsk, false);
            } else {
                baseViewHolder.setGone(R.id.layAsk, true);
                //设置一个默认值
                baseViewHolder.setGone(R.id.layByMsg, false);
                baseViewHolder.setGone(R.id.layByCall, false);
                baseViewHolder.setGone(R.id.layByVideo, false);
                // Type codes other than "1", "2" and "3" are ignored. If a type appears twice, the
                // later entry overwrites the fee and the click target.
                for (final EnquiryBean item : data.enquiry_list) {
                    if ("1".equals(item.enquiry_type)) {//图文问诊
                        baseViewHolder.setGone(R.id.layByMsg, true);
                        baseViewHolder.setText(R.id.tvPaymentMsg, "￥" + item.fee);
                        baseViewHolder.getView(R.id.layByMsg).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.startActivity(new Intent(mContext, DoctorInquiryDescActivity.class)
                                        .putExtra("doctor", data)
                                        .putExtra("enquiry", item)
                                );
                            }
                        });
                    } else if ("2".equals(item.enquiry_type)) {//语音问诊
                        baseViewHolder.setGone(R.id.layByCall, true);
                        baseViewHolder.setText(R.id.tvPaymentCall, "￥" + item.fee);
                        baseViewHolder.getView(R.id.layByCall).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.startActivity(new Intent(mContext, DoctorInquiryDescActivity.class)
                                        .putExtra("doctor", data)
                                        .putExtra("enquiry", item)
                                );
                            }
                        });
                    } else if ("3".equals(item.enquiry_type)) {//视频问诊
                        baseViewHolder.setGone(R.id.layByVideo, true);
                        baseViewHolder.setText(R.id.tvPaymentVideo, "￥" + item.fee);
                        baseViewHolder.getView(R.id.layByVideo).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.startActivity(new Intent(mContext, DoctorInquiryDescActivity.class)
                                        .putExtra("doctor", data)
                                        .putExtra("enquiry", item)
                                );
                            }
                        });
                    }
                }
            }
        }

        //默认显示第一个
        // Only an image-text first entry may fill the image-text fee label.
        if (data.enquiry_list != null && data.enquiry_list.size() > 0 && "1".equals(data.enquiry_list.get(0).enquiry_type)) {
            // This runs after the loop, and in booking mode too, so a first entry's fee overrides
            // the fee of a later type-1 entry and uses a different yen character than the loop.
            baseViewHolder.setText(R.id.tvPaymentMsg, "¥" + data.enquiry_list.get(0).fee);

        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isBooking is read from the field at click time, so it reflects the value then
                // and not the value at bind time.
                mContext.startActivity(new Intent(mContext, DoctorDetailActivity.class)
                        .putExtra("isBooking", isBooking)
                        .putExtra("id", data.id));
            }
        });


    }
}
