// Stand-in for EaseUI's conversation list adapter (com.hyphenate.easeui.modules.conversation):
// rows built in code, and an empty view inflated from the layout the app gives.
package com.hyphenate.easeui.modules.conversation;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    /** Background of pinned rows. */
    private static final int TOP_BACKGROUND = Color.parseColor("#F2F2F2");

    private final List<EaseConversationInfo> data = new ArrayList<>();
    private int emptyLayoutId;
    private EaseConversationListLayout.OnConversationListener listener;

    /**
     * Layout shown in place of the rows when there are no conversations.
     */
    public void setEmptyLayoutId(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
        notifyDataSetChanged();
    }

    void setListener(EaseConversationListLayout.OnConversationListener listener) {
        this.listener = listener;
    }

    void setData(List<EaseConversationInfo> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    List<EaseConversationInfo> getData() {
        return data;
    }

    EaseConversationInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.isEmpty() && emptyLayoutId != 0 ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId, parent, false)) {
            };
        }
        ItemHolder holder = new ItemHolder(parent);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return listener != null && position != RecyclerView.NO_POSITION && listener.onItemLongClick(v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bind(data.get(position));
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;

        ItemHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            name = new TextView(parent.getContext());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setSingleLine(true);
            content = new TextView(parent.getContext());
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            content.setSingleLine(true);
            row.addView(name);
            row.addView(content);
        }

        /**
         * Each row shows only the conversation id and the text of the last message, with a grey
         * background when pinned; EaseUI's own row also shows an avatar, the message time and an
         * unread count.
         */
        void bind(EaseConversationInfo item) {
            itemView.setBackgroundColor(item.isTop() ? TOP_BACKGROUND : Color.TRANSPARENT);
            Object info = item.getInfo();
            if (info instanceof EMConversation) {
                EMConversation conversation = (EMConversation) info;
                name.setText(conversation.conversationId());
                EMMessage last = conversation.getLastMessage();
                content.setText(last == null ? "" : last.getBody().getMessage());
            }
        }
    }
}
