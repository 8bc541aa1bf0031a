// Stand-in for EaseUI's EaseConversationListLayout (com.hyphenate.easeui.modules.conversation): the
// conversation list, built in code, showing the logged-in user's conversations kept on this device.
package com.hyphenate.easeui.modules.conversation;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EaseConversationListLayout extends RecyclerView {
    private final EaseConversationListAdapter adapter = new EaseConversationListAdapter();
    private OnConversationListener listener;

    public EaseConversationListLayout(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public EaseConversationListAdapter getListAdapter() {
        return adapter;
    }

    void setOnConversationListener(OnConversationListener listener) {
        this.listener = listener;
        adapter.setListener(listener);
    }

    /**
     * Shows the logged-in user's conversations as kept by the chat manager.
     */
    public void loadDefaultData() {
        List<EaseConversationInfo> infos = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            infos.add(new EaseConversationInfo(conversation));
        }
        setData(infos);
    }

    /**
     * Shows these rows: pinned ones first (latest pinned on top), then by newest message.
     */
    public void setData(List<EaseConversationInfo> data) {
        List<EaseConversationInfo> sorted = new ArrayList<>(data);
        sort(sorted);
        adapter.setData(sorted);
    }

    public EaseConversationInfo getItem(int position) {
        return adapter.getItem(position);
    }

    /**
     * Pins the row's conversation (置顶) and moves it to the top.
     */
    public void makeConversationTop(int position, EaseConversationInfo info) {
        setTop(position, info, true);
    }

    /**
     * Unpins the row's conversation (取消置顶) and puts it back in time order.
     */
    public void cancelConversationTop(int position, EaseConversationInfo info) {
        setTop(position, info, false);
    }

    /**
     * Deletes the row's conversation and its messages from this device and drops the row.
     */
    public void deleteConversation(int position, EaseConversationInfo info) {
        if (info.getInfo() instanceof EMConversation) {
            EMClient.getInstance().chatManager().deleteConversation(((EMConversation) info.getInfo()).conversationId());
        }
        List<EaseConversationInfo> rows = new ArrayList<>(adapter.getData());
        rows.remove(info);
        adapter.setData(rows);
        if (listener != null) {
            listener.notifyAllChange();
        }
    }

    private void setTop(int position, EaseConversationInfo info, boolean top) {
        if (info.getInfo() instanceof EMConversation) {
            ((EMConversation) info.getInfo()).setPinned(top);
        }
        setData(adapter.getData());
        if (listener != null) {
            listener.notifyItemChange(position);
        }
    }

    private static void sort(List<EaseConversationInfo> rows) {
        Collections.sort(rows, (a, b) -> {
            if (a.isTop() != b.isTop()) {
                return a.isTop() ? -1 : 1;
            }
            if (a.isTop()) {
                return Long.compare(b.getTopTime(), a.getTopTime());
            }
            return Long.compare(b.getTimestamp(), a.getTimestamp());
        });
    }

    /**
     * What the list tells its host: row clicks and changes it made to the conversations.
     */
    public interface OnConversationListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);

        void notifyItemChange(int position);

        void notifyAllChange();
    }
}
