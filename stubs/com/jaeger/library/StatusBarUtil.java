/*
 * Stand-in for StatusBarUtil, which no registry here serves: colours the activity's status bar.
 */
package com.jaeger.library;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** Paints the activity window's status bar in the given colour. */
    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Sets the colour unchanged; the library's setColor first darkens it with a default alpha.
        window.setStatusBarColor(color);
    }
}
