/*
 * Opens one conversation. actionStart passes conversationId and chatType as extras. onCreate
 * titles the toolbar with the id and places a ChatFragment that gets the same two values as
 * arguments.
 */
package com.hyphenate.chatdemo.section.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.hyphenate.chatdemo.section.base.BaseActivity;
import com.hyphenate.chatdemo.section.chat.fragment.ChatFragment;
import com.draverex.client.R;

/**
 * Chat screen of one conversation, titled with its id.
 */
public class ChatActivity extends BaseActivity {

    public static void actionStart(Context context, String conversationId, int chatType) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("chatType", chatType);
        // No new-task flag is added, so context should be an Activity.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activity_chat);
        String conversationId = getIntent().getStringExtra("conversationId");
        Toolbar toolbar = findViewById(R.id.demo_toolbar);
        toolbar.setTitle(conversationId);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());

        ChatFragment chatFragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString("conversationId", conversationId);
        // A missing chatType falls back to 1, the same default ChatFragment uses.
        args.putInt("chatType", getIntent().getIntExtra("chatType", 1));
        chatFragment.setArguments(args);
        // replace swaps whatever sits in demo_container for this fragment, tagged "chat".
        getSupportFragmentManager().beginTransaction().replace(R.id.demo_container, chatFragment, "chat").commit();
    }
}
