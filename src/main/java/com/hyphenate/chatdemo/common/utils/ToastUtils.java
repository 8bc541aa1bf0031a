/*
 * Shows a short toast through the application context, so no Activity is needed.
 */
package com.hyphenate.chatdemo.common.utils;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class ToastUtils {

    public static void showToast(String message) {
        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show();
    }
}
