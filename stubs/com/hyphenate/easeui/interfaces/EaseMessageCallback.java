// Stand-in for EaseUI's EaseMessageCallback (com.hyphenate.easeui.interfaces): the callback the
// chat stand-in (EMClient login/logout) reports to.
package com.hyphenate.easeui.interfaces;

import com.hyphenate.chat.EMMessage;

public abstract class EaseMessageCallback {

    /**
     * The operation (login, logout) succeeded.
     */
    public abstract void onSuccess();

    /**
     * A message operation succeeded; message is the message it was about.
     */
    public abstract void onSuccess(EMMessage message, int resultCode);

    public void onError(int code, String error) {
    }

    public void onProgress(int progress, String status) {
    }
}
