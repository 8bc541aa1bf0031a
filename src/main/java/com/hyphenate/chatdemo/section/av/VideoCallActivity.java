/*
 * Fills a call screen from the intent EaseCallKit starts it with, showing the called account and a
 * label for the call type.
 */
package com.hyphenate.chatdemo.section.av;

import android.os.Bundle;
import android.widget.TextView;

import com.hyphenate.chatdemo.section.base.BaseActivity;
import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easecallkit.base.EaseCallType;
import com.draverex.client.R;

/**
 * Call screen opened by EaseCallKit: shows the account called and the kind of call, and hangs up
 * (closes) on the button. No call is connected.
 */
public class VideoCallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activity_video_call);
        // Any type other than SINGLE_VOICE_CALL, a missing extra included, is labelled as a video
        // call. A missing user extra leaves the account blank.
        EaseCallType type = (EaseCallType) getIntent().getSerializableExtra(EaseCallKit.EXTRA_TYPE);
        ((TextView) findViewById(R.id.demo_call_account)).setText(getIntent().getStringExtra(EaseCallKit.EXTRA_USER));
        ((TextView) findViewById(R.id.demo_call_type)).setText(type == EaseCallType.SINGLE_VOICE_CALL ? "语音通话" : "视频通话");
        findViewById(R.id.demo_hang_up).setOnClickListener(v -> finish());
    }
}
