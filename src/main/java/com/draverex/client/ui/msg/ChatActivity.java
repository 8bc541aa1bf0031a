/*
 * Opens a chat screen by hosting ChatFragment inside fl_fragment. The title comes from the
 * "userName" extra and the conversation from the "id" extra.
 */
package com.draverex.client.ui.msg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.chatdemo.section.chat.fragment.ChatFragment;
import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;

//聊天界面
public class ChatActivity extends BaseActivity {

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.im_activity_chat, null);
    }

    @Override
    protected void initView() {
        String title=getIntent().getStringExtra("userName");
        // An empty or missing name keeps whatever title the layout already shows.
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        ChatFragment chatFragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString("conversationId", getIntent().getStringExtra("id"));
        args.putInt("chatType", 1);
        args.putString("history_msg_id", "");
        args.putBoolean("isRoaming", false);
        chatFragment.setArguments(args);
        // Uses replace, so any fragment fl_fragment already held is swapped for this one, tagged
        // "chat".
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, chatFragment, "chat").commit();
    }

    @Override
    protected void setActionBarDetail() {
    }
}
