/*
 * Binds VIP package cards, each with a cover image that Glide loads, falling back to a default
 * image on error. A card also shows the title, the service period and two prices formatted by
 * MoneyUtil; the project_amount price is drawn struck through.
 */
package com.draverex.client.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.VipServiceBean;
import com.draverex.client.util.MoneyUtil;

public class VipPackageListAdapter extends BaseQuickAdapter<VipServiceBean, BaseViewHolder> {


    public VipPackageListAdapter() {
        super(R.layout.item_vip_package);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VipServiceBean data) {
        ImageView imgCover = baseViewHolder.getView(R.id.imgCover);
        Glide.with(mContext).load(data.thumbnail_url).error(R.mipmap.img_cover_def).into(imgCover);

        baseViewHolder.setText(R.id.tvName, data.title);
        baseViewHolder.setText(R.id.tvData, "服务期限：" + data.service_period_text);
        baseViewHolder.setText(R.id.tvPrice, "￥" + MoneyUtil.formatMoney(data.amount));
        baseViewHolder.setText(R.id.tvProjectPrice, "￥" + MoneyUtil.formatMoney(data.project_amount));
        TextView tvProjectPrice = baseViewHolder.getView(R.id.tvProjectPrice);
        // setFlags replaces the paint's whole flag set rather than adding to it, which clears
        // anti-aliasing; the next line turns it back on.
        tvProjectPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
        tvProjectPrice.getPaint().setAntiAlias(true);//抗锯齿

    }

}
