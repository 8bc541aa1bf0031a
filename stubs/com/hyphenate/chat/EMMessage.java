// Stand-in for the chat SDK's EMMessage (com.hyphenate.chat): a text message kept in memory.
package com.hyphenate.chat;

/**
 * A text message from one user to another.
 */
public class EMMessage {
    private final String from;
    private final String to;
    private final EMTextMessageBody body;
    private final long msgTime;

    private EMMessage(String from, String to, EMTextMessageBody body, long msgTime) {
        this.from = from;
        this.to = to;
        this.body = body;
        this.msgTime = msgTime;
    }

    /**
     * A text message from the current user to username, stamped with the current time.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, new EMTextMessageBody(content), System.currentTimeMillis());
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
