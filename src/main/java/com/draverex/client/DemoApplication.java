/*
 * Runs once when the app process starts, before any screen opens. It keeps the Application object
 * and the main thread's id in static fields so code without a Context can reach them. It also
 * initializes the utility library and creates and registers the WeChat API object. getInstance and
 * getMainThreadId return null and 0 until onCreate has run.
 */
package com.draverex.client;

import android.app.Application;
import android.os.Process;

import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 应用入口：保存全局实例和主线程 id，初始化工具库，并向微信注册本应用。
 */
public class DemoApplication extends Application {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 本应用的微信接口（登录、支付回调页面用它处理微信返回的 Intent）
     */
    public static IWXAPI mWxApi;

    private static DemoApplication instance;
    private static long mainThreadId;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // onCreate runs on the main thread, so this tid belongs to the main thread; code on
        // another thread can compare its own Process.myTid with it.
        mainThreadId = Process.myTid();
        // 工具库（Toast、页面栈等）从应用启动起就需要应用实例
        Utils.init(this);

        // The same app id is used both to create the object and to register it.
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        mWxApi.registerApp(WX_APP_ID);
    }

    public static DemoApplication getInstance() {
        return instance;
    }

    /**
     * 主线程的线程 id（Process.myTid）
     */
    public static long getMainThreadId() {
        return mainThreadId;
    }
}
