/*
 * Decides whether an image load may start for a Context. It returns false when the Context is, or
 * directly wraps, an Activity that is finishing or destroyed, and true otherwise, including for
 * null and for non-Activity contexts.
 */
package com.draverex.client.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/*
 * Glide加载图片的时候，判断Context是否合法
 */
public class ImageLoaderUtils {

    /**
     * 断言Context是否合法（所属Activity未结束、未销毁）
     */
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            // Only one wrapper level is unwrapped: a wrapper whose base is an Activity is checked,
            // but a wrapper around another wrapper returns true.
            if (contextWrapper.getBaseContext() instanceof Activity) {
                Activity activity = (Activity) contextWrapper.getBaseContext();
                return !isDestroy(activity);
            }
        }
        return true;
    }

    private static boolean isDestroy(Activity mActivity) {
        if (mActivity == null) {
            return true;
        } else {
            return mActivity.isFinishing() || mActivity.isDestroyed();
        }
    }
}
