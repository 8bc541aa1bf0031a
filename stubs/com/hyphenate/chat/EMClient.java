// Stand-in for the chat SDK's EMClient (com.hyphenate.chat), which needs an Android device and its
// vendor's cloud. It keeps the logged-in user in memory; there is no server behind it.
package com.hyphenate.chat;

import com.hyphenate.easeui.interfaces.EaseMessageCallback;

/**
 * Entry point of the chat stand-in: the current user and the chat manager.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * Makes userName the current user and reports onSuccess(). There is no server here to check
     * the password against, so it is not used.
     */
    public void login(String userName, String password, EaseMessageCallback callback) {
        synchronized (this) {
            currentUser = userName;
        }
        // onSuccess runs at once on the calling thread and onError is never called; the SDK's
        // login, like its logout with a callback, is asynchronous and reports from another thread.
        callback.onSuccess();
    }

    /**
     * Ends the session and reports onSuccess(). The conversations stay kept on this device for
     * the user. There is no push service here, so unbindToken changes nothing.
     */
    public void logout(boolean unbindToken, EaseMessageCallback callback) {
        synchronized (this) {
            currentUser = null;
        }
        callback.onSuccess();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
