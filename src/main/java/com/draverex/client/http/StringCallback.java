/*
 * Adapts the OkGo string callback so each ServerDao request can show a blocking progress dialog
 * around it: onStart creates the dialog and onFinish removes it. The dialog is held in this
 * object, so one callback instance serves one request at a time.
 */
package com.draverex.client.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.lzy.okgo.request.base.Request;

/**
 * ServerDao 的请求回调：请求期间在发起请求的页面上显示“加载中”进度框，结束（成功或失败）后关闭。
 * 子类只需实现 onSuccess。
 */
public abstract class StringCallback extends com.lzy.okgo.callback.StringCallback {

    private final Context context;
    private final boolean showProgress;
    /**
     * Non-null only while a dialog made by onStart exists. That happens only when context is an
     * Activity, so the cast in onFinish is reached only then.
     */
    private ProgressDialog dialog;

    public StringCallback(Context context) {
        this(context, true);
    }

    /**
     * @param showProgress false 时不显示进度框（如下拉刷新自带进度的列表）
     */
    public StringCallback(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    public void onStart(Request<String, ?> request) {
        // 进度框只能挂在仍在前台的页面上
        if (!showProgress || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onFinish() {
        // 页面已销毁时它的窗口已被移除，不能再 dismiss
        if (dialog != null && dialog.isShowing() && !((Activity) context).isDestroyed()) {
            dialog.dismiss();
        }
        // Cleared in every case, so a finished request holds no dialog and a second onFinish does
        // nothing.
        dialog = null;
    }
}
