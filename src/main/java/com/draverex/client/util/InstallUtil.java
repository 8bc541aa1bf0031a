/*
 * Hands a downloaded APK file to the system installer through an ACTION_VIEW intent. On Android
 * 7.0 and later it shares the file by content URI; before that it uses a file URI.
 */
package com.draverex.client.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装下载好的 apk
 */
public class InstallUtil {

    /**
     * 打开系统安装界面安装 apkPath 处的安装包。Android 7.0 起文件须经 FileProvider
     * （authority 为 包名 + ".fileprovider"）共享给安装程序。
     */
    public static void install(Context context, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the install screen start from a context that is not an Activity, such as
        // the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // The read grant lets the installer open the content URI. getUriForFile throws if no
            // FileProvider with that authority covers the file's path.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
