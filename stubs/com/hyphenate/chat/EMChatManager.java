// Stand-in for the chat SDK's EMChatManager (com.hyphenate.chat). Conversations and messages are
// kept in memory on this device, per logged-in user; nothing is sent anywhere.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the conversations of each user of this device.
 */
public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();

    EMChatManager() {
    }

    /**
     * The conversations are always held in memory here, so there is nothing left to load.
     */
    public void loadAllConversations() {
    }

    /**
     * The current user's conversations by id (a copy); empty when nobody is logged in.
     */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> conversations = userConversations(false);
        return conversations == null ? new LinkedHashMap<>() : new LinkedHashMap<>(conversations);
    }

    /**
     * The current user's conversation with this id. When there is none it is created if
     * createIfNotExists is set, otherwise null is returned. Null too when nobody is logged in.
     */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        Map<String, EMConversation> conversations = userConversations(createIfNotExists);
        if (conversations == null) {
            return null;
        }
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /**
     * "Sends" the message by keeping it in the conversation with its receiver, which is created as
     * a one-to-one chat when missing. Without a logged-in user the message is not kept.
     */
    public synchronized void sendMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true);
        if (conversation != null) {
            // No status callback follows, unlike the SDK, which reports success or failure through
            // the message's status callback.
            conversation.appendMessage(message);
        }
    }

    /**
     * Removes the current user's conversation with this id, together with its messages.
     */
    public synchronized void deleteConversation(String id) {
        Map<String, EMConversation> conversations = userConversations(false);
        if (conversations != null) {
            conversations.remove(id);
        }
    }

    private Map<String, EMConversation> userConversations(boolean create) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        }
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null && create) {
            conversations = new LinkedHashMap<>();
            conversationsByUser.put(user, conversations);
        }
        return conversations;
    }
}
