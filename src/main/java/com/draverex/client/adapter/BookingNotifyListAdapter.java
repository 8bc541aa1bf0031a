/*
 * Renders booking notification messages, each row showing a date, a title and a nested vertical
 * list built from the message's sub-items. The inner RecyclerView gets a new layout manager and
 * adapter on every bind. A touch listener on it hands its touch events to the outer row view.
 */
package com.draverex.client.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.bean.MessageBean;

public class BookingNotifyListAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    public BookingNotifyListAdapter() {
        super(R.layout.item_msg_booking_list);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder baseViewHolder, MessageBean messageBean) {
        baseViewHolder.setText(R.id.tvMsgDate, messageBean.message_time);
        baseViewHolder.setText(R.id.tvMsgTitle, messageBean.title);

        RecyclerView recyclerView = baseViewHolder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new NotifyItemListAdapter(messageBean.message));
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the row view's own result lets the row react to taps made over the
                // inner list, which would otherwise take those touches for itself.
                return baseViewHolder.itemView.onTouchEvent(event);
            }
        });
    }
}
