/*
 * Lists the text of every message in the system-message conversation, one line each, under a
 * toolbar whose back arrow finishes the screen. actionStart opens it from any Context. The list is
 * read once in onCreate, so messages that arrive while the screen is open show only when it is
 * created again.
 */
package com.hyphenate.chatdemo.section.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatdemo.section.base.BaseActivity;
import com.hyphenate.easeui.manager.EaseSystemMsgManager;
import com.draverex.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the system conversation.
 */
public class SystemMsgsActivity extends BaseActivity {

    /**
     * A plain intent with no extras is enough, since the conversation comes from
     * EaseSystemMsgManager.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, SystemMsgsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activity_system_msgs);
        Toolbar toolbar = findViewById(R.id.demo_toolbar);
        toolbar.setTitle("系统消息");
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());

        List<String> texts = new ArrayList<>();
        // With no system conversation the list stays empty and the layout's empty view shows
        // instead.
        EMConversation conversation = EaseSystemMsgManager.getInstance().getConversation();
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                // Each message adds the text its body gives, in the order getAllMessages returns
                // them.
                texts.add(message.getBody().getMessage());
            }
        }
        ListView list = findViewById(R.id.demo_list);
        // The empty view replaces the ListView whenever the adapter has no rows.
        list.setEmptyView(findViewById(R.id.demo_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
    }
}
