/*
 * Hands out the app-wide LiveDataBus singleton, so screens holding this view model can observe its
 * chat channels. It keeps no state of its own.
 */
package com.hyphenate.chatdemo.section.chat.viewmodel;

import androidx.lifecycle.ViewModel;

import com.hyphenate.chatdemo.common.livedatas.LiveDataBus;

public class MessageViewModel extends ViewModel {

    /**
     * The bus whose channels ("message_change", "conversation_delete", ...) tell of chat changes.
     */
    public LiveDataBus getMessageChange() {
        return LiveDataBus.get();
    }
}
