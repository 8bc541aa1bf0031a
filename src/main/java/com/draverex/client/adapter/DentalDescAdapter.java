/*
 * Shows dental items as toggleable tags and tracks the picks in a list that the caller reads back
 * through getSelected. setSelected preselects items from a comma-separated string of names,
 * matched against the current data, so it has effect only once the data is loaded. After that,
 * taps toggle single items and redraw the list.
 */
package com.draverex.client.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.DentalDesc;

import java.util.ArrayList;
import java.util.List;

public class DentalDescAdapter extends BaseQuickAdapter<DentalDesc, BaseViewHolder> {

    private List<DentalDesc> selected = new ArrayList<>();

    public DentalDescAdapter() {
        super(R.layout.item_dental_desc);
    }

    /**
     * Returns the field itself, so changes the caller makes to it show in the tags on the next
     * redraw.
     */
    public List<DentalDesc> getSelected() {
        return selected;
    }

    public void setSelected(String skilled) {
        if (TextUtils.isEmpty(skilled)) return;
        String[] names = skilled.split(",");
        if (names == null || names.length == 0) return;
        // Names can only be matched against loaded items, so with no data the call returns without
        // touching the selection.
        if (getItemCount() == 0) return;
        // For "a,b", every item whose name equals "a" or "b" is added. Empty parts, as in "a,,b",
        // are skipped, and names with no matching item are ignored.
        for(String name : names){
            if(TextUtils.isEmpty(name))continue;
            for(DentalDesc desc : getData()){
                if(name.equals(desc.name)){
                    selected.add(desc);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder holder, final DentalDesc data) {
        TextView tv = holder.getView(R.id.tv);
        tv.setText(data.name);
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
