/*
 * Compares the server's version string with the installed app's version name to decide whether to
 * offer an update.
 */
package com.draverex.client.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

/**
 * 其他工具方法
 */
public class Util {

    /**
     * 服务器上的版本号是否比当前安装的版本新。版本号按 "." 分段逐段比较数字，如 "1.0.10" 比 "1.0.9" 新；
     * 开头的 "V"/"v" 忽略，非数字的段按 0 处理。
     */
    public static boolean checkUpdateVersion(String serverVersion) {
        if (TextUtils.isEmpty(serverVersion)) {
            return false;
        }
        String localVersion = AppUtils.getAppVersionName();
        if (TextUtils.isEmpty(localVersion)) {
            // An unknown local version counts as older, so any non-empty server version offers an
            // update.
            return true;
        }
        String[] server = serverVersion.trim().replaceFirst("^[vV]", "").split("\\.");
        String[] local = localVersion.trim().replaceFirst("^[vV]", "").split("\\.");
        // The shorter list is padded with 0. For example, server "2.1" against local "2.1.0"
        // compares 2=2, 1=1 and 0=0, then returns false.
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int s = i < server.length ? parse(server[i]) : 0;
            int l = i < local.length ? parse(local[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
