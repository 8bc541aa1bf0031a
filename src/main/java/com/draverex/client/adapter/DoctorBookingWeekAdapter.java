/*
 * Shows a strip of bookable days, each with a weekday, a date and work-status text, and highlights
 * one selected position. The host sets the selected index, which redraws every row. It then reads
 * the chosen day's date back through getSelectedDate.
 */
package com.draverex.client.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.BookingDoctorDateBean;

public class DoctorBookingWeekAdapter extends BaseQuickAdapter<BookingDoctorDateBean, BaseViewHolder> {
    /**
     * This is the adapter position of the highlighted day. It starts at 0, so the first day is
     * highlighted before any selection is made.
     */
    private int selected;

    public DoctorBookingWeekAdapter() {
        super(R.layout.item_booking_week);
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    /**
     * The selected index must point at a loaded item for this lookup.
     */
    public String getSelectedDate() {
        return getItem(selected).year_day;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BookingDoctorDateBean item) {
        holder.setText(R.id.tvWeek, item.day_week_label);
        holder.setText(R.id.tvDate, item.month_day);
        holder.setText(R.id.tvState, item.work_time_status_text);

        // The selected row gets the primary background with white text, and every other row a
        // white background with black text. All four colours come from the same position test.
        holder.itemView.setBackgroundColor(mContext.getResources().getColor(selected == holder.getAbsoluteAdapterPosition() ? R.color.colorPrimary : R.color.white));
        holder.setTextColor(R.id.tvWeek, mContext.getResources().getColor(selected == holder.getAbsoluteAdapterPosition() ? R.color.white : R.color.text_black));
        holder.setTextColor(R.id.tvDate, mContext.getResources().getColor(selected == holder.getAbsoluteAdapterPosition() ? R.color.white : R.color.text_black));
        holder.setTextColor(R.id.tvState, mContext.getResources().getColor(selected == holder.getAbsoluteAdapterPosition() ? R.color.white : R.color.text_black));
    }
}
