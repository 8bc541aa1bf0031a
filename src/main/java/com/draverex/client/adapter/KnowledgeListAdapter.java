/*
 * Binds knowledge articles to item_knowledge_list rows showing the cover, title, view count and
 * creation time. A tap on a row opens the article detail screen with its id.
 */
package com.draverex.client.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.KnowledgeInfo;
import com.draverex.client.ui.knowledge.KnowledgeDetailActivity;

public class KnowledgeListAdapter extends BaseQuickAdapter<KnowledgeInfo, BaseViewHolder> {
    public KnowledgeListAdapter() {
        super(R.layout.item_knowledge_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final KnowledgeInfo data) {
        ImageView view = baseViewHolder.getView(R.id.imgCover);
        // The cover is center-cropped as a bitmap with no error fallback.
        Glide.with(mContext).asBitmap().centerCrop().load(data.thumbnail_url).into(view);                //封面

        baseViewHolder.setText(R.id.tvTitle, data.title);                        //标题
        // The count is added to the text as it is, so a null count prints as "null".
        baseViewHolder.setText(R.id.tvNum, "已看：" + data.view_count);                //阅读量
        // The ctime value is shown exactly as received, with no date formatting here.
        baseViewHolder.setText(R.id.tvDate, data.ctime);                        //时间


        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article id goes under the extra "id", and the row listener is set again on
                // each bind because holders are recycled.
                mContext.startActivity(new Intent(mContext, KnowledgeDetailActivity.class).putExtra("id",data.id));
            }
        });

    }


}
