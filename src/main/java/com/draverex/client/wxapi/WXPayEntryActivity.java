/*
 * Receives WeChat's pay callback. The intent that starts the screen goes to the shared API, which
 * calls onResp, and onResp closes the screen whatever the reply.
 */
package com.draverex.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.draverex.client.DemoApplication;

/**
 * 微信支付回调：把支付结果以 "action_wx_pay_result" 广播（extra "success"）交给 WxPayUtil，然后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DemoApplication.mWxApi must already exist when WeChat opens this screen.
        DemoApplication.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is reused, the new intent replaces the stored one and is handled like
        // the first.
        setIntent(intent);
        DemoApplication.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay replies are broadcast. success is true just for ERR_OK, so a cancel and a
        // failure both arrive as false.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // WxPayUtil registers its receiver as not exported, so the broadcast stays in this app.
            sendBroadcast(new Intent("action_wx_pay_result")
                    .setPackage(getPackageName())
                    .putExtra("success", baseResp.errCode == BaseResp.ErrCode.ERR_OK));
        }
        finish();
    }
}
