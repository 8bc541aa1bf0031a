/*
 * Shows a tooth treatment history as a table whose first row is a header. setToothData copies the
 * given list, installs the copy and inserts a blank item at index 0, so real records always start
 * at position 1. convert writes column titles at position 0 and record fields everywhere else.
 */
package com.draverex.client.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.UserTooth;

import java.util.List;

public class DentalPlanListAdapter extends BaseQuickAdapter<UserTooth, BaseViewHolder> {

    /**
     * Position 0 always holds a blank header item, and convert fills text only from position 1 on;
     * the header row shows the layout's column titles.
     */
    public DentalPlanListAdapter() {
        super(R.layout.item_dental_plan);
        addData(new UserTooth());
    }

    public void setToothData(List<UserTooth> toothData) {
        // Copying keeps the inserted header item out of the caller's list.
        setNewData(new java.util.ArrayList<>(toothData));
        addData(0, new UserTooth());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, UserTooth toothBean) {
        if (baseViewHolder.getLayoutPosition() != 0) {
            baseViewHolder.setText(R.id.tvDate, toothBean.update_time);
            baseViewHolder.setText(R.id.tvCure, toothBean.treatment);
            // A status of "2" shows as completed; any other value, including null, shows as not
            // completed.
            baseViewHolder.setText(R.id.tvCureState, "2".equals(toothBean.treatment_status)?"已完成":"未完成");
        } else {
            baseViewHolder.setText(R.id.tvDate, "日期");
            baseViewHolder.setText(R.id.tvCure, "治疗");
            baseViewHolder.setText(R.id.tvCureState, "状态");
        }
    }
}
