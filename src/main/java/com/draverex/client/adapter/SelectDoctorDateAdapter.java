/*
 * Binds doctor booking-date rows in a single-selection list. Each row shows month_day, adding a
 * fully-booked suffix and gray text when work_time_status is anything but "1". The row whose
 * adapter position equals positionSelection gets a white background and its title view toggled;
 * the rest get a gray one.
 */
package com.draverex.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.BookingDoctorDateBean;

public class SelectDoctorDateAdapter extends BaseQuickAdapter<BookingDoctorDateBean, BaseViewHolder> {
    /**
     * Defaults to 0, so the first row starts out selected.
     */
    public int positionSelection;

    /**
     * Rebinds every row, so both the old and the new selected rows repaint.
     */
    public void setPositionSelection(int positionSelection) {
        this.positionSelection = positionSelection;
        notifyDataSetChanged();
    }

    public SelectDoctorDateAdapter() {
        super(R.layout.item_select_date);
    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final BookingDoctorDateBean data) {
        baseViewHolder.setGone(R.id.vTitle, positionSelection == baseViewHolder.getAbsoluteAdapterPosition());
        baseViewHolder.setText(R.id.tv, data.month_day + ("1".equals(data.work_time_status) ? "" : "(约满)"));
        baseViewHolder.setTextColor(R.id.tv, mContext.getResources().getColor("1".equals(data.work_time_status) ? R.color.text_black : R.color.text_gray));
        baseViewHolder.setBackgroundColor(R.id.layContent, mContext.getResources().getColor(positionSelection == baseViewHolder.getAbsoluteAdapterPosition() ? R.color.white : R.color.bg_gray));
    }

}
