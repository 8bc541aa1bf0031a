/*
 * Hosts the conversation list screen. It extends the chat library's BaseActivity rather than the
 * app's, so it builds its content in onCreate and wires its own title bar back button to finish.
 */
package com.draverex.client.ui.msg;

import android.os.Bundle;
import android.view.View;

import com.hyphenate.chatdemo.section.base.BaseActivity;
import com.hyphenate.chatdemo.section.conversation.ConversationListFragment;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.draverex.client.R;

//消息中心
public class MsgCenterActivity extends BaseActivity {

    private EaseTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_activity_center);
        titleBar=findViewById(R.id.title_bar);
        titleBar.setOnBackPressListener(new EaseTitleBar.OnBackPressListener() {
            @Override
            public void onBackPress(View view) {
                finish();
            }
        });
        // The fragment is placed into fl_fragment with the tag "conversation", replacing any
        // fragment already there.
        ConversationListFragment conversationFragment = new ConversationListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, conversationFragment, "conversation").commit();
    }
}
