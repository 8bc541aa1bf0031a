// Stand-in for EaseCallKit (com.hyphenate.easecallkit). There is no call service here: starting a
// call only opens the given call screen for the account; no call is connected.
package com.hyphenate.easecallkit;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.hyphenate.easecallkit.base.EaseCallType;

import java.util.Map;

public class EaseCallKit {
    /** Extra holding the account called (String). */
    public static final String EXTRA_USER = "username";
    /** Extra holding the kind of call (EaseCallType). */
    public static final String EXTRA_TYPE = "type";

    private static final EaseCallKit INSTANCE = new EaseCallKit();

    private EaseCallKit() {
    }

    public static EaseCallKit getInstance() {
        return INSTANCE;
    }

    /**
     * Opens cls for a one-to-one call of this type with user. ext would go to the peer with the
     * invitation; with no call service here it is not used.
     */
    public void startSingleCall(EaseCallType type, String user, Map<String, Object> ext, Class<?> cls) {
        Intent intent = new Intent(Utils.getApp(), cls);
        intent.putExtra(EXTRA_USER, user);
        intent.putExtra(EXTRA_TYPE, type);
        ActivityUtils.startActivity(intent);
    }
}
