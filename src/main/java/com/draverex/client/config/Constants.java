package com.draverex.client.config;

import android.os.Environment;

/**
 * App-wide settings and a few flags shared between screens.
 */
public class Constants {

    /**
     * Base url of the backend, ending with "/". Every ServerDao path is appended to it. Set with
     * the system property app.host; not final, so it can be pointed elsewhere at run time.
     */
    public static String HOST = System.getProperty("app.host", "http://localhost:8088/");

    /**
     * 用户协议与隐私政策页面（启动页隐私弹窗里的“查看协议”打开的网页）
     */
    public static String URL_AGREEMENT_REGISTER = HOST + "share/agreement/register";

    /**
     * 下载目录，以 "/" 结尾：安装包路径 = DIR_CACHE + 文件名
     */
    public static final String DIR_CACHE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/draverex/cache/";

    /**
     * 更新下载进度广播的 action（UpdateServiceApp 发送，SettingsActivity 接收）
     */
    public static final String UPDATE_SERVICES_PROGRESS = "com.draverex.client.UPDATE_SERVICES_PROGRESS";

    /**
     * 正在进行微信支付（已调起微信，还没收到结果）
     */
    public static boolean isPayingWX = false;

    /**
     * 最近一次微信支付的结果
     */
    public static boolean isWxPaySuccess = false;
}
