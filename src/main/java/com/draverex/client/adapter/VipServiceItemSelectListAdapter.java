/*
 * Binds usable service items as a single-choice list, each row showing a title and used/total
 * counts. A tap on a row with uses left records its position and redraws the list. getSelectedId
 * turns that position back into a project id for the caller.
 */
package com.draverex.client.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.ProjectInfo;

public class VipServiceItemSelectListAdapter extends BaseQuickAdapter<ProjectInfo, BaseViewHolder> {
    /**
     * Stays -1 until a row with remaining uses is tapped.
     */
    private int selectedPos = -1;

    public VipServiceItemSelectListAdapter() {
        super(R.layout.item_vip_service_use_item);
    }

    public String getSelectedId() {
        // With no selection, this returns an empty id rather than null.
        if (selectedPos == -1) {
            return "";
        } else {
            return getItem(selectedPos).project_id;
        }
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProjectInfo data) {
        if (TextUtils.isEmpty(data.owner_title)) {
            baseViewHolder.setText(R.id.tvTitle, data.project_title);
        } else {
            baseViewHolder.setText(R.id.tvTitle, data.owner_title);
        }
        // The selected row gets white text on the theme background; every other row gets black
        // text on a gray outlined background.
        baseViewHolder.setTextColor(R.id.tvTitle, mContext.getResources().getColor(selectedPos == baseViewHolder.getLayoutPosition() ? R.color.white : R.color.text_black));
        baseViewHolder.setBackgroundRes(R.id.tvTitle, selectedPos == baseViewHolder.getLayoutPosition()
                ? R.drawable.bg_theme_4
                : R.drawable.bg_gray_4_stroke);
        // For example, 1 of 3 uses spent shows "1/3".
        baseViewHolder.setText(R.id.tvCount, data.service_used_count + "/" + data.service_count);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A project whose used count equals its total, such as 2/2, shows a centered toast
                // and keeps the previous selection; a 1/2 project becomes selected.
                if(data.service_used_count == data.service_count){
                    ToastUtils.make()
                            .setGravity(Gravity.CENTER, 0, 0)
                            .show("项目已没有可使用次数");
                } else {
                    selectedPos = baseViewHolder.getLayoutPosition();
                    notifyDataSetChanged();
                }
            }
        });
    }

}
