/*
 * Starts a WeChat app payment from server-prepared order parameters and reports the outcome
 * through a WXPayResult callback. The constructor registers the app with WeChat and prepares a
 * progress dialog. pay checks WeChat support and the price, sends a PayReq, then registers a
 * receiver for the "action_wx_pay_result" broadcast. When that broadcast arrives, the receiver
 * closes the dialog, clears Constants.isPayingWX, stores and forwards the success flag, and
 * unregisters itself, so each registration serves one pay call.
 */
package com.draverex.client.wxapi;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.draverex.client.bean.CreateOrderResult;
import com.draverex.client.config.Constants;
import com.draverex.client.util.LogOut;

public class WxPayUtil {
    private Context context;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    private ProgressDialog dialog;
    private WXPayResult payResult;

    public WxPayUtil(Context context, WXPayResult payResult) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        LogOut.d("微信注册结果", api.registerApp("YOUR_WECHAT_APP_ID"));
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在请求微信支付，请稍候...");
        this.payResult = payResult;
    }

    public void pay(final CreateOrderResult.PayRawParams wechat, final String price, String title) {
        LogOut.d("微信支付", "pay");
        // Payment needs the installed WeChat to report an API level of at least
        // PAY_SUPPORTED_SDK_INT; otherwise the caller gets paySuccess(false) at once.
        boolean isPaySupported = api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        if (!isPaySupported) {
            Toast.makeText(context, "您的手机暂不支持微信支付，请先下载最新版微信后去订单列表中重新支付", Toast.LENGTH_SHORT).show();
            if (payResult != null) {
                payResult.paySuccess(false);
            }
            return;
        }

        // An empty or null price stops here with a toast, but without any callback to payResult.
        if (TextUtils.isEmpty(price)) {
            Toast.makeText(context, "支付金额错误", Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                Double.parseDouble(price);
            } catch (Exception e) {
                LogOut.d("支付金额错误", e.toString());
            }
        }

        dialog.show();
        try {
            PayReq request = new PayReq();
            request.appId = wechat.appid;
            request.partnerId = wechat.partnerid;
            request.prepayId = wechat.prepayid;
            // packageValue is the fixed "Sign=WXPay"; every other field is copied unchanged from
            // the server's order result.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = wechat.noncestr;
            request.timeStamp = wechat.timestamp;
            request.sign = wechat.sign;
            if (payResult != null) {
                payResult.payStart();
                // The paying flag is set only when a callback is present.
                Constants.isPayingWX = true;
            }
            api.sendReq(request);
            // The receiver is registered after sendReq. On Android 13 and later it is marked not
            // exported, so only broadcasts from this app can reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, new IntentFilter("action_wx_pay_result"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, new IntentFilter("action_wx_pay_result"));
            }
        } catch (Exception e) {
            // Any failure while building or sending the request, or while registering the
            // receiver, reports paySuccess(false) to the caller.
            LogOut.d("TASK_GET_TOKEN", "异常：" + e.getMessage());
            Toast.makeText(context, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            if (payResult != null) {
                payResult.paySuccess(false);
            }
        }
    }

    public interface WXPayResult {
        void paySuccess(boolean paySuccess);

        void payStart();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an intent with this action updates the flags and unregisters the receiver.
            if ("action_wx_pay_result".equals(intent.getAction())) {
                try {
                    Constants.isPayingWX = false;
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // A missing "success" extra counts as failure.
                    boolean paySuccess = intent.getBooleanExtra("success", false);
                    System.out.print("booleanExtra : " + paySuccess);
                    Constants.isWxPaySuccess = paySuccess;
                    if (payResult != null) {
                        payResult.paySuccess(paySuccess);
                    }
                } catch (Exception e) {
                }
                // The receiver unregisters itself here, so a later payment relies on pay
                // registering it again, which pay does on every successful send.
                context.unregisterReceiver(receiver);
            }
        }
    };
}
