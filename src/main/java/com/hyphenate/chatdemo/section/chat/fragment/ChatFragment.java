/*
 * Shows one conversation's messages in a list and sends typed text into it. onViewCreated reads
 * the two arguments, builds the adapter and fills it through loadMessages. sendText sends a
 * message, refills the list by calling loadMessages again, and posts on the shared
 * "message_change" channel. The list is rebuilt from the conversation each time rather than
 * updated one message at a time.
 */
package com.hyphenate.chatdemo.section.chat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatdemo.common.livedatas.LiveDataBus;
import com.hyphenate.chatdemo.common.utils.ToastUtils;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.draverex.client.R;

/**
 * Messages of one conversation (arguments "conversationId" and "chatType") with an input to send
 * a text. A sent text is kept in the conversation and "message_change" is posted so that the
 * conversation list shows it too.
 */
public class ChatFragment extends Fragment {
    private String conversationId;
    private int chatType;
    private EditText etInput;
    private MessageAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.demo_fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws if the fragment was created without arguments; ChatActivity
        // supplies them.
        Bundle args = requireArguments();
        conversationId = args.getString("conversationId");
        chatType = args.getInt("chatType", 1);
        etInput = view.findViewById(R.id.demo_input);
        adapter = new MessageAdapter(requireContext());
        ((ListView) view.findViewById(R.id.demo_message_list)).setAdapter(adapter);
        view.findViewById(R.id.demo_send).setOnClickListener(v -> sendText());
        loadMessages();
    }

    private void loadMessages() {
        adapter.clear();
        // false means a conversation that does not exist yet is not created, so null comes back
        // and the list stays empty.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId, EaseCommonUtils.getConversationType(chatType), false);
        if (conversation != null) {
            adapter.addAll(conversation.getAllMessages());
        }
    }

    private void sendText() {
        String content = etInput.getText().toString();
        // Blank input is ignored, but the text sent is not trimmed, so "  hi " goes out with its
        // spaces.
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        // Without a prior login nothing is sent, and the typed text stays in the input.
        if (!EMClient.getInstance().isLoggedInBefore()) {
            ToastUtils.showToast("未登录，无法发送消息");
            return;
        }
        // Creates the conversation with its chat type before the message goes into it.
        EMClient.getInstance().chatManager().getConversation(conversationId, EaseCommonUtils.getConversationType(chatType), true);
        // The text is addressed to conversationId as the recipient.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, conversationId));
        etInput.setText("");
        // Reloading after sending is what makes the new message appear here.
        loadMessages();
        // postValue can be called from any thread, and the channel's observers receive the event
        // on the main thread.
        LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
    }

    /**
     * One row per message: the current user's on the right, the peer's on the left.
     */
    private static class MessageAdapter extends ArrayAdapter<EMMessage> {

        MessageAdapter(Context context) {
            // The root of simple_list_item_1 is a TextView, which is why getView can cast the row.
            super(context, android.R.layout.simple_list_item_1);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            EMMessage message = getItem(position);
            view.setText(message.getBody().getMessage());
            // A message with no sender counts as the peer's and sits on the left.
            boolean mine = message.getFrom() != null && message.getFrom().equals(EMClient.getInstance().getCurrentUser());
            view.setGravity((mine ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
            return view;
        }
    }
}
