// Stand-in for EaseUI's EaseCommonUtils (com.hyphenate.easeui.utils): maps between conversation
// types and the int chat types passed to chat screens.
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMConversation;

public class EaseCommonUtils {
    private static final int CHAT_TYPE_SINGLE = 1;
    private static final int CHAT_TYPE_GROUP = 2;
    private static final int CHAT_TYPE_ROOM = 3;

    /**
     * 1 for a one-to-one chat, 2 for a group, 3 for a chat room.
     */
    public static int getChatType(EMConversation conversation) {
        switch (conversation.getType()) {
            case GroupChat:
                return CHAT_TYPE_GROUP;
            case ChatRoom:
                return CHAT_TYPE_ROOM;
            default:
                return CHAT_TYPE_SINGLE;
        }
    }

    /**
     * The conversation type for an int chat type (see getChatType); others mean a one-to-one chat.
     */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        switch (chatType) {
            case CHAT_TYPE_GROUP:
                return EMConversation.EMConversationType.GroupChat;
            case CHAT_TYPE_ROOM:
                return EMConversation.EMConversationType.ChatRoom;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }
}
