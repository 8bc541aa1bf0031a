/*
 * Binds payment-method rows, each showing a label, an icon chosen by whether the id is "1", and a
 * selection mark. Tapping a row stores its id as the chosen type and redraws the list, so only
 * rows whose id matches show as selected. getType hands that id to callers.
 */
package com.draverex.client.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.PayType;

public class PayTypeListAdapter extends BaseQuickAdapter<PayType, BaseViewHolder> {
    /**
     * Id of the chosen row. It starts empty, so getType returns an empty string until a row is
     * tapped.
     */
    private String type = "";

    public PayTypeListAdapter() {
        super(R.layout.item_paytype);
    }

    public String getType() {
        return type;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final PayType data) {
        baseViewHolder.setText(R.id.tvName, data.label);
        baseViewHolder.setImageResource(R.id.img, "1".equals(data.id) ? R.mipmap.icon_pay_wechat : R.mipmap.icon_pay_zfb);
        baseViewHolder.setImageResource(R.id.cbSelected, type.equals(data.id) ? R.mipmap.icon_circle_yes : R.mipmap.icon_circle);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraw all rows, since the previously selected row must lose its mark too.
                type = data.id;
                notifyDataSetChanged();
            }
        });
    }

}
