/*
 * Binds a history of used service visits, filling each row from three optional nested objects. The
 * project supplies the visit label, the booked slot supplies the date and time, and the patient
 * supplies the name and gender.
 */
package com.draverex.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.VipServiceItemUsedListResult;

public class VipServiceItemUsedListAdapter extends BaseQuickAdapter<VipServiceItemUsedListResult.UsedData, BaseViewHolder> {


    public VipServiceItemUsedListAdapter() {
        super(R.layout.item_vip_service_used_item);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, VipServiceItemUsedListResult.UsedData data) {
        // Each block fills its views only when its nested info is present. When it is absent,
        // those views are emptied, so a reused row shows nothing of its previous entry.
        if (data.project_info != null) {
            // A service_used_count of exactly 1 picks the first label; any other count picks the
            // second.
            baseViewHolder.setText(R.id.tvItemTitle,
                    1 == data.project_info.service_used_count ? "出诊" : "复诊");
        } else {
            baseViewHolder.setText(R.id.tvItemTitle, "");
        }
        if (data.reserve_poll_info != null) {
            // The day comes from the outer record and only the times come from the slot info; for
            // example, day D with 09:00 and 09:30 reads "D 09:00-09:30".
            baseViewHolder.setText(R.id.tvBookingDate,
                    data.reserve_year_day + " "
                            + data.reserve_poll_info.startTime + "-" + data.reserve_poll_info.endTime);
        } else {
            baseViewHolder.setText(R.id.tvBookingDate, "");
        }
        if (data.member_patient_info != null) {
            baseViewHolder.setText(R.id.tvPatientName, data.member_patient_info.real_name);
            baseViewHolder.setText(R.id.tvPatientGender, data.member_patient_info.sex_label);
        } else {
            baseViewHolder.setText(R.id.tvPatientName, "");
            baseViewHolder.setText(R.id.tvPatientGender, "");
        }

    }

}
