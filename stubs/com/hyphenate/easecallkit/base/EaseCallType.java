// Stand-in for EaseCallKit's EaseCallType (com.hyphenate.easecallkit.base): kinds of call.
package com.hyphenate.easecallkit.base;

public enum EaseCallType {
    SINGLE_VOICE_CALL, SINGLE_VIDEO_CALL
}
