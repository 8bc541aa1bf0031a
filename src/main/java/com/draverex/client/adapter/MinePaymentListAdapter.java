/*
 * Binds payment plans (PaymentBean) into item_payment rows with plan title, clinic, doctor,
 * patient and total amount. One instance serves either finished or unfinished payments. The flag
 * passed to the constructor is fixed for the adapter's lifetime and decides, for every row,
 * whether the pay button appears.
 */
package com.draverex.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.PaymentBean;

public class MinePaymentListAdapter extends BaseQuickAdapter<PaymentBean, BaseViewHolder> {
    private boolean hasComplete;

    public MinePaymentListAdapter(boolean complete) {
        super(R.layout.item_payment);
        this.hasComplete = complete;
    }

    @Override
    protected void convert(BaseViewHolder helper, PaymentBean item) {
        // The pay button is visible only when the adapter was built with complete set to false.
        helper.setGone(R.id.tv2Pay,!this.hasComplete);
        helper.setGone(R.id.tv2Pay,!this.hasComplete);
        helper.setText(R.id.tvName,item.plan_title);
        if (item.hospital_info!=null)
        helper.setText(R.id.tvClinic,item.hospital_info.title);
        if (item.doctor_info!=null)
        helper.setText(R.id.tvDoctor,item.doctor_info.real_name);
        if (item.member_patient_info!=null){
            helper.setText(R.id.tvPatientName,item.member_patient_info.real_name);
            // sex "1" is male, anything else female
            helper.setText(R.id.tvGender,"1".equals(item.member_patient_info.sex)?"男":"女");
        }
        helper.setText(R.id.tvPayment,"￥"+item.total_pay_amount);
        helper.addOnClickListener(R.id.tv2Pay)
                .addOnClickListener(R.id.layContent);
    }
}
