/*
 * Shows offices as rows of item_office_1, each hosting a nested three-column grid of item_office_2
 * cells. The click listener given to the outer adapter is passed on to each inner adapter, and a
 * tap on an inner cell reports that cell's OfficeBean to it.
 */
package com.draverex.client.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.OfficeBean;

import java.util.ArrayList;
import java.util.List;

public class OfficeListAdapter extends BaseQuickAdapter<OfficeBean, BaseViewHolder> {
    private ItemClickListener<OfficeBean> listener;

    public OfficeListAdapter(ItemClickListener<OfficeBean> listener) {
        super(R.layout.item_office_1);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficeBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A fresh layout manager and inner adapter are created on every bind, so a recycled row
        // never keeps the previous row's inner adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(new OfficeList2Adapter(listener));
    }

    public class OfficeList2Adapter extends BaseQuickAdapter<OfficeBean, BaseViewHolder> {
        private ItemClickListener<OfficeBean> listener;

        public OfficeList2Adapter(ItemClickListener<OfficeBean> listener) {
            super(R.layout.item_office_2);
            this.listener = listener;
        }

        @Override
        protected void convert(BaseViewHolder helper, OfficeBean item) {
            // The listener is replaced on each bind so it always captures the item currently
            // shown. The tapped office is wrapped in a one-element list and reported at index 0.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<OfficeBean> list = new ArrayList<>();
                    list.add(item);
                    listener.clickItem(0, list);
                }
            });
        }
    }
}
