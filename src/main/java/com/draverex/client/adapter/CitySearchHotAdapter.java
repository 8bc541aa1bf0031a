/*
 * Shows hot cities as a list of names, and reports taps on a name through the adapter's
 * child-click listener rather than a row click.
 */
package com.draverex.client.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.CityItemBean;

public class CitySearchHotAdapter extends BaseQuickAdapter<CityItemBean, BaseViewHolder> {
    public CitySearchHotAdapter() {
        super(R.layout.item_city_hot);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CityItemBean item) {
        holder.setText(R.id.tvCityName, item.name);
        // This registration routes taps on the name to the item-child click listener the host
        // sets.
        holder.addOnClickListener(R.id.tvCityName);
    }
}
