/*
 * Shows booking events as toggleable text tags and keeps the user's picks in an internal list.
 * Tapping a tag adds or removes its event, then redraws every row so each tag's selected state
 * matches the list. The two getters join the picked ids or titles with commas, in the order they
 * were tapped.
 */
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

public class ClinicAskEventsAdapter extends BaseQuickAdapter<ClinicBookingEvent, BaseViewHolder> {

    /**
     * Events are kept in tap order and matched through the event's equals. Nothing in this class
     * clears the list when the adapter data changes.
     */
    private List<ClinicBookingEvent> selected = new ArrayList<>();

    public ClinicAskEventsAdapter() {
        super(R.layout.item_dental_desc);
    }

    public String getSelectedIds() {
        // With picks of ids 4 then 9, the loop builds "4,9,", and the trailing comma is cut to
        // give "4,9". With no picks the result is an empty string.
        if (selected.size() == 0) return "";
        String ids = "";
        for (ClinicBookingEvent event : selected) {
            ids += event.id+",";
        }
        if(ids.endsWith(","))ids = ids.substring(0,ids.length()-1);
        return ids;
    }

    public String getSelectedTitles() {
        if (selected.size() == 0) return "";
        String titles = "";
        for (ClinicBookingEvent event : selected) {
            titles += event.title+",";
        }
        if(titles.endsWith(","))titles = titles.substring(0,titles.length()-1);
        return titles;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder holder, final ClinicBookingEvent data) {
        TextView tv = holder.getView(R.id.tv);
        tv.setText(data.title);
        tv.setSelected(selected.contains(data));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.contains(data)) {
                    selected.remove(data);
                } else {
                    selected.add(data);
                }
                notifyDataSetChanged();
            }
        });
    }
}
