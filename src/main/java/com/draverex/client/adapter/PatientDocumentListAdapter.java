/*
 * Lists visit history (HistoryCase) in item_patient_document rows with date, status text, clinic,
 * doctor and diagnosis. Tapping a row opens its detail screen.
 */
package com.draverex.client.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.HistoryCase;
import com.draverex.client.ui.patient.CaseHistoryDetailActivity;

/**
 * 就诊文档
 */
public class PatientDocumentListAdapter extends BaseQuickAdapter<HistoryCase, BaseViewHolder> {
    public PatientDocumentListAdapter() {
        super(R.layout.item_patient_document);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryCase item) {
        helper.setText(R.id.tvDate, item.create_time);
        helper.setText(R.id.tvLookAgain, item.order_status_text);
        if (item.hospital_info != null) {
            helper.setText(R.id.tvClinic, item.hospital_info.title);
        }
        helper.setText(R.id.tvDoctor, item.doctor_name);
        if (item.plan_info != null) {
            helper.setText(R.id.tvAskResult, item.plan_info.diagnosis);
        }
        // The listener is re-set on every bind so the captured item matches the row. The whole
        // HistoryCase goes to CaseHistoryDetailActivity as the "data" extra, so that class must be
        // Serializable or Parcelable for putExtra to accept it.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, CaseHistoryDetailActivity.class).putExtra("data", item));
            }
        });
    }
}
