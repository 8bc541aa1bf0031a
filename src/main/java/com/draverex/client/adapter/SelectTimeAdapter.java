/*
 * Binds bookable time-slot rows and keeps one tapped selection. A tap on an enabled slot records
 * its position and redraws the list. Slots whose enable is not 1 show a fully-booked suffix and
 * ignore taps, so they can never become selected.
 */
package com.draverex.client.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.BookingTime;

public class SelectTimeAdapter extends BaseQuickAdapter<BookingTime, BaseViewHolder> {
    /**
     * -1 means no slot is chosen, since no row position can equal it.
     */
    public int positionSelection = -1;

    public SelectTimeAdapter() {
        super(R.layout.item_select_time, null);
    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final BookingTime data) {
        baseViewHolder.setGone(R.id.imgSelected, positionSelection == baseViewHolder.getAbsoluteAdapterPosition());
        baseViewHolder.setText(R.id.tv, data.startTime + "-" + data.endTime + (data.enable == 1 ? "" : "(约满)"));
        // Selection wins over availability: the chosen row uses the primary color, while the
        // others are black or gray depending on enable.
        if (positionSelection == baseViewHolder.getAbsoluteAdapterPosition()) {
            baseViewHolder.setTextColor(R.id.tv, mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            baseViewHolder.setTextColor(R.id.tv, mContext.getResources().getColor(data.enable == 1 ? R.color.text_black : R.color.text_gray));
        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.enable != 1) {
                    return;
                }
                // For example, tapping the enabled third row sets this to 2, and the redraw moves
                // the highlight there.
                positionSelection = baseViewHolder.getAbsoluteAdapterPosition();
                notifyDataSetChanged();
            }
        });
    }

}
