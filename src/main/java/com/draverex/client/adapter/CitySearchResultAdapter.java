/*
 * Shows city search results, one name per row, and reports taps on a name through the adapter's
 * child-click listener instead of a row click.
 */
package com.draverex.client.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.CityItemBean;

public class CitySearchResultAdapter extends BaseQuickAdapter<CityItemBean, BaseViewHolder> {
    public CitySearchResultAdapter() {
        super(R.layout.item_city_search);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CityItemBean item) {
        holder.setText(R.id.tvCityName, item.name);
        // Without this registration the host's child-click listener never receives taps on the
        // name.
        holder.addOnClickListener(R.id.tvCityName);
    }
}
