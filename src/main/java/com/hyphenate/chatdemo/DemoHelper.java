/*
 * Keeps one flag in the "demo_helper" preferences through a single instance created up front.
 */
package com.hyphenate.chatdemo;

import com.blankj.utilcode.util.SPUtils;

/**
 * App-wide chat state kept in preferences.
 */
public class DemoHelper {
    private static final String PREFS = "demo_helper";
    private static final String KEY_FIRST_INSTALL = "first_install";
    private static final DemoHelper INSTANCE = new DemoHelper();

    private DemoHelper() {
    }

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    /**
     * True until the conversations have once been fetched from the server.
     */
    public boolean isFirstInstall() {
        // A missing key reads as true, so a fresh install or cleared app data starts as first
        // install. Once makeNotFirstInstall writes false, it stays false.
        return SPUtils.getInstance(PREFS).getBoolean(KEY_FIRST_INSTALL, true);
    }

    public void makeNotFirstInstall() {
        SPUtils.getInstance(PREFS).put(KEY_FIRST_INSTALL, false);
    }
}
