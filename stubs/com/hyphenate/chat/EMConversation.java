// Stand-in for the chat SDK's EMConversation (com.hyphenate.chat): a conversation kept in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation with one peer (or group/room) and its messages, oldest first.
 */
public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    /** When the conversation was pinned (置顶), 0 when it is not. */
    private long pinnedTime;

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /**
     * The newest message, or null when there is none.
     */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized boolean isPinned() {
        return pinnedTime != 0;
    }

    public synchronized long getPinnedTime() {
        return pinnedTime;
    }

    /**
     * Pins the conversation (noting the time, so the latest pinned comes first) or unpins it.
     */
    public synchronized void setPinned(boolean pinned) {
        pinnedTime = pinned ? System.currentTimeMillis() : 0;
    }

    synchronized void appendMessage(EMMessage message) {
        messages.add(message);
    }
}
