// Stand-in for EaseUI's EaseSystemMsgManager (com.hyphenate.easeui.manager): knows the
// conversation that holds system messages.
package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

public class EaseSystemMsgManager {
    /** Id of the conversation that holds system messages. */
    private static final String SYSTEM_CONVERSATION_ID = "system_message";
    private static final EaseSystemMsgManager INSTANCE = new EaseSystemMsgManager();

    private EaseSystemMsgManager() {
    }

    public static EaseSystemMsgManager getInstance() {
        return INSTANCE;
    }

    public boolean isSystemConversation(EMConversation conversation) {
        return SYSTEM_CONVERSATION_ID.equals(conversation.conversationId());
    }

    /**
     * The current user's system conversation, or null when there is none.
     */
    public EMConversation getConversation() {
        return EMClient.getInstance().chatManager().getConversation(SYSTEM_CONVERSATION_ID, EMConversation.EMConversationType.Chat, false);
    }
}
