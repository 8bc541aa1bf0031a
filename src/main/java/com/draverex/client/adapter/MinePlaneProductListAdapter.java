/*
 * Binds the project lines of a plan (PlanInfo.ProjectData) into item_plan_product rows. Together
 * they form a striped table of tooth position, project name, count and fee.
 */
package com.draverex.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.PlanInfo;

public class MinePlaneProductListAdapter extends BaseQuickAdapter<PlanInfo.ProjectData, BaseViewHolder> {
    public MinePlaneProductListAdapter() {
        super(R.layout.item_plan_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanInfo.ProjectData item) {
        // Rows are striped by position: even positions are white and odd ones bg_gray, so
        // positions 0, 1 and 2 come out white, gray, white.
        helper.setBackgroundColor(R.id.layContent, mContext.getResources().getColor(helper.getAbsoluteAdapterPosition() % 2 == 0 ? R.color.white : R.color.bg_gray));
        if (item.tooth_info != null) {
            helper.setText(R.id.tvDentalLocate, item.tooth_info.position);
        }
        helper.setText(R.id.tvProjectName, item.title);
        helper.setText(R.id.tvProjectCount, item.total_count);
        helper.setText(R.id.tvProjectFee, "￥" + item.pay_amount);
    }
}
