// Stand-in for EaseUI's EaseConversationInfo (com.hyphenate.easeui.modules.conversation.model): one
// row of the conversation list, wrapping the conversation it shows.
package com.hyphenate.easeui.modules.conversation.model;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

public class EaseConversationInfo {
    private final Object info;

    public EaseConversationInfo(Object info) {
        this.info = info;
    }

    /**
     * What the row shows; an EMConversation for chat conversations.
     */
    public Object getInfo() {
        return info;
    }

    /**
     * Whether the conversation is pinned (置顶).
     */
    public boolean isTop() {
        return info instanceof EMConversation && ((EMConversation) info).isPinned();
    }

    /**
     * When it was pinned, 0 when it is not.
     */
    public long getTopTime() {
        return info instanceof EMConversation ? ((EMConversation) info).getPinnedTime() : 0;
    }

    /**
     * Time of the newest message, 0 when there is none.
     */
    public long getTimestamp() {
        if (info instanceof EMConversation) {
            EMMessage last = ((EMConversation) info).getLastMessage();
            if (last != null) {
                return last.getMsgTime();
            }
        }
        return 0;
    }
}
