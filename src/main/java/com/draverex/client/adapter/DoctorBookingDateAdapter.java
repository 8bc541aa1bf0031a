package com.draverex.client.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.BookingTime;

public class DoctorBookingDateAdapter extends BaseQuickAdapter<BookingTime, BaseViewHolder> {

    public DoctorBookingDateAdapter() {
        super(R.layout.item_booking_date, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BookingTime item) {
        // The slots sit three to a row, and the offset spaces a slot from the next one in its row:
        // it is gone after every third slot (positions 2, 5, 8) and shown after all others.
        holder.setGone(R.id.offset, (holder.getAbsoluteAdapterPosition() + 1) % 3 != 0);
        TextView tv = holder.getView(R.id.tvDate);
        tv.setText(item.startTime + "-" + item.endTime);
        // Selected styling marks slots whose enable equals 1.
        tv.setSelected(item.enable == 1);
    }
}
