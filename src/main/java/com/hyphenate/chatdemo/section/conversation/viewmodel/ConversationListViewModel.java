/*
 * Builds the list of conversations the chat client holds for the logged-in user and publishes it
 * through LiveData, wrapped in a Resource that is either an error or the list. Callers call
 * fetchConversationsFromServer and then observe getConversationInfoObservable. Two more
 * observables, exposed read-only, carry Boolean results for deleting a conversation and for
 * marking it read.
 */
package com.hyphenate.chatdemo.section.conversation.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chatdemo.DemoHelper;
import com.hyphenate.chatdemo.common.net.Resource;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListViewModel extends ViewModel {
    private final MutableLiveData<Resource<List<EaseConversationInfo>>> conversationInfoObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> deleteObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> readObservable = new MutableLiveData<>();

    /**
     * Fetches the logged-in user's conversations; the result arrives on
     * getConversationInfoObservable. The chat stand-in has no server: the conversations it keeps
     * for the user are the copy the server would return.
     */
    public void fetchConversationsFromServer() {
        // Without a logged-in user the observers get an error Resource and no list. The method
        // returns before it touches the chat manager.
        if (!EMClient.getInstance().isLoggedInBefore()) {
            conversationInfoObservable.setValue(Resource.error("未登录"));
            return;
        }
        // Each conversation becomes one EaseConversationInfo, in the order the map's values give.
        // With no conversations the observers still get success with an empty list.
        List<EaseConversationInfo> infos = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            infos.add(new EaseConversationInfo(conversation));
        }
        // Marks the app as past its first install on every successful fetch, before the list is
        // published.
        DemoHelper.getInstance().makeNotFirstInstall();
        // setValue delivers synchronously and must be called on the main thread, so the whole
        // fetch runs there.
        conversationInfoObservable.setValue(Resource.success(infos));
    }

    public LiveData<Resource<List<EaseConversationInfo>>> getConversationInfoObservable() {
        return conversationInfoObservable;
    }

    /**
     * Results of deleting a conversation through this view model (nothing in the tree does yet).
     */
    public LiveData<Resource<Boolean>> getDeleteObservable() {
        return deleteObservable;
    }

    /**
     * Results of marking a conversation read through this view model (nothing in the tree does yet).
     */
    public LiveData<Resource<Boolean>> getReadObservable() {
        return readObservable;
    }
}
