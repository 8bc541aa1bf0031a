package com.draverex.client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.ClinicBookingEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select list of booking events. Selection is kept in tap order, not list order.
 */
public class ClinicAskEventsAdapter extends BaseQuickAdapter<ClinicBookingEvent, BaseViewHolder> {

    private List<ClinicBookingEvent> selected = new ArrayList<>();

    public ClinicAskEventsAdapter() {
        super(R.layout.item_dental_desc);
    }

    /**
     * Selected ids joined by commas, e.g. ids 3 and 7 give "3,7". Empty string when nothing is
     * selected.
     */
    public String getSelectedIds() {
        if (selected.size() == 0) return "";
        String temp = "";
        for (ClinicBookingEvent d : selected) {
            temp += d.id+",";
        }
        // Drops the trailing comma the loop leaves.
        if(temp.endsWith(","))temp = temp.substring(0,temp.length()-1);
        return temp;
    }

    public String getSelectedTitles() {
        if (selected.size() == 0) return "";
        String temp = "";
        for (ClinicBookingEvent d : selected) {
            temp += d.title+",";
        }
        if(temp.endsWith(","))temp = temp.substring(0,temp.length()-1);
        return temp;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder holder, final ClinicBookingEvent data) {
        TextView tv = holder.getView(R.id.tv);
        tv.setText(data.title);
        // Selection is reapplied on every bind because rows are recycled.
        tv.setSelected(selected.contains(data));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contains and remove rely on ClinicBookingEvent equality.
                if (selected.contains(data)) {
                    selected.remove(data);
                } else {
                    selected.add(data);
                }
                // Redraws all rows so the toggled state shows.
                notifyDataSetChanged();
            }
        });
    }
}
