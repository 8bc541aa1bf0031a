/*
 * Receives WeChat SDK callbacks for login authorization, share results and requests from WeChat,
 * and drives the sign-in chain that follows a login. onCreate and onNewIntent pass the incoming
 * intent to the shared DemoApplication.mWxApi, which calls back onReq or onResp on this activity.
 * A successful auth response sends its code to the server with request code 1. onSuccess then
 * either opens phone binding or fetches user info with request code 2, and that reply saves the
 * login, signs into IM and opens the main screen. Both server calls report back through onSuccess
 * or onFail on this same instance.
 */
package com.draverex.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.draverex.client.DemoApplication;
import com.draverex.client.bean.Login;
import com.draverex.client.bean.WechatLogin;
import com.draverex.client.http.LocalDao;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.http.ServerDao;
import com.draverex.client.ui.pub.BindPhoneActivity;
import com.draverex.client.ui.pub.MainActivity;
import com.draverex.client.util.ImUtil;
import com.draverex.client.util.LogOut;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements RequestManagerImpl, IWXAPIEventHandler {

    /**
     * Used both as request codes for ServerDao calls and as values compared with
     * baseResp.getType() in onResp; code 2 also labels the user-info request answered in
     * onSuccess.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享
    private MyHandler handler;

    private ServerDao serverDao;

    @Override
    public void onSuccess(String body, int requestCode) {
        switch (requestCode) {
            case RETURN_MSG_TYPE_LOGIN:
                WechatLogin login = GsonUtils.fromJson(body, WechatLogin.class);
                if (login == null || login.data == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("微信登录异常，请重试");
                    return;
                }

                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("微信登录成功");
                // Phone binding is required unless is_bind_phone is exactly the string "1" and a
                // token is present. For example, is_bind_phone "0" or an empty token leads to
                // BindPhoneActivity with the wechat_id, while "1" plus a token goes on to fetch
                // user info.
                if (!"1".equals(login.data.is_bind_phone) || TextUtils.isEmpty(login.data.token)) {
                    startActivity(new Intent(WXEntryActivity.this, BindPhoneActivity.class).putExtra("wechat_id", login.data.wechat_id));
                } else {
                    // Reuses request code 2, so the reply lands in the second branch of this
                    // switch.
                    serverDao.getUserInfo(2, login.data.token, this);
                }
                break;

            case RETURN_MSG_TYPE_SHARE:
                Login resp = GsonUtils.fromJson(body, Login.class);
                if (resp == null || resp.data == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("用户信息获取失败，请重试");
                    return;
                }

                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("登录成功");
                // The login is persisted before the IM login and before MainActivity opens, so
                // later screens can read it.
                LocalDao.saveLogin(resp);
                ImUtil.login(resp.data.phone, resp.data.password);
                MainActivity.startActivity(this, 0);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus status, int requestCode) {
        // Every failed request, whether login or user info, only shows the status message from the
        // server.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(status.message);
    }

    /**
     * Holds the activity through a WeakReference, so a pending message cannot keep a finished
     * activity in memory. Only messages whose what equals 1 are handled: it reads a JSON string
     * stored under "result", and JSON errors are logged.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WXEntryActivity> wxEntryActivityWeakReference;

        public MyHandler(WXEntryActivity wxEntryActivity) {
            wxEntryActivityWeakReference = new WeakReference<WXEntryActivity>(wxEntryActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RETURN_MSG_TYPE_LOGIN) {
                Bundle bundle = msg.getData();
                try {
                    JSONObject obj = new JSONObject(bundle.getString("result"));
                    String openID = obj.getString("openid");
                    String accessToken = obj.getString("access_token");
                    String refreshToken = obj.getString("refresh_token");
                    String scope = obj.getString("scope");
                } catch (JSONException e) {
                    LogOut.d("登录", e.toString());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverDao = new ServerDao(this);
        handler = new MyHandler(this);
        try {
            Intent intent = getIntent();
            // handleIntent dispatches to onReq or onResp on this activity; any exception is only
            // printed.
            DemoApplication.mWxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest WeChat callback when this activity
        // instance is reused.
        setIntent(intent);
        DemoApplication.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                LogOut.d("回调", "goToGetMsg");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                LogOut.d("回调", "goToShowMsg");
                break;
            default:
                break;
        }
        // Requests from WeChat are only logged, and the activity closes for every request type.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogOut.d("错误码 : ", baseResp.errStr + "");
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Type 2 responses count as shares; every other type, including login, shows the
                // login failure message.
                if (RETURN_MSG_TYPE_SHARE == baseResp.getType()) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("分享失败");
                } else {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("登录失败");
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        //登录回调
                        if (serverDao == null) {
                            serverDao = new ServerDao(this);
                        }
                        // Type 1 is treated as an auth response and cast to SendAuth.Resp. Its
                        // code is sent to the server, and the result arrives in onSuccess with
                        // request code 1.
                        SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                        String code = authResp.code;
                        LogUtils.d("code = " + code);
                        serverDao.wechatLogin(RETURN_MSG_TYPE_LOGIN, code, this);
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("微信分享成功");
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Reached on every path, including the login path, whose server reply comes later through
        // onSuccess.
        finish();
    }
}
