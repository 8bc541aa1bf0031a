/*
 * Binds plan records (PlanInfo) into item_plan rows showing creation time, clinic, doctor and plan
 * title.
 */
package com.draverex.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.PlanInfo;

public class MinePlanListAdapter extends BaseQuickAdapter<PlanInfo, BaseViewHolder> {
    public MinePlanListAdapter(boolean hasComplete) {
        super(R.layout.item_plan);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanInfo item) {
        helper.setText(R.id.tvDate, item.ctime);
        // Missing hospital or doctor info writes an empty string rather than skipping the call.
        // This way a recycled row never shows the previous plan's names.
        helper.setText(R.id.tvClinic, item.hospital_info == null ? "" : item.hospital_info.title);
        helper.setText(R.id.tvDoctor, item.doctor_info != null ? item.doctor_info.real_name : "");
        helper.setText(R.id.tvAskResult, item.plan_title);
    }
}
