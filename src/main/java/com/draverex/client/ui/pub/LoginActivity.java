/*
 * Login screen offering phone-and-password login and WeChat login, both gated by the agreement
 * checkbox. Password login is a two-step chain: login (request 0) returns a token, getUserInfo
 * (request 1) returns the full record, and then the record is stored, the IM login runs, and
 * MainActivity opens. onSuccess also handles request type 2, a WeChat login response: a bound
 * account joins the same getUserInfo step, and an unbound one goes to BindPhoneActivity.
 */
package com.draverex.client.ui.pub;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.Login;
import com.draverex.client.bean.WechatLogin;
import com.draverex.client.http.LocalDao;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.ImUtil;
import com.draverex.client.util.PassWordUtil;

public class LoginActivity extends BaseActivity implements RequestManagerImpl {
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.tv_forget_psw)
    TextView tvForgetPsw;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.cbAgree)
    CheckBox cbAgree;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;

    /**
     * Holds the number from the latest password attempt so the type 0 response can save it as the
     * last phone.
     */
    private String phone;

    public static void startActivity(Activity act,int requestCode) {
        act.startActivityForResult(new Intent(act, LoginActivity.class),requestCode);
    }

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_login, null);
    }

    @Override
    protected void setActionBarDetail() {
        layActionBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        // finish does not end this method, so the prefill and keyboard steps below still run.
        if (LocalDao.isLogin()){
            MainActivity.startActivity(activity,0);
            finish();
        }
        // The number saved by a previous login request is filled in, so a returning user only has
        // to type the password.
        if (!TextUtils.isEmpty(LocalDao.getLastPhone())){
            etMobile.setText(LocalDao.getLastPhone());
        }
        KeyboardUtils.showSoftInput(etMobile);
    }

    @OnClick({R.id.btn_login,R.id.imgWechat, R.id.tvAgreement,R.id.tv_forget_psw, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                KeyboardUtils.hideSoftInput(activity);
                // The agreement checkbox is checked before any input, so an empty form with the
                // box unchecked shows only the agreement prompt.
                if (!cbAgree.isChecked()){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("请勾选用户服务协议");
                    return;
                }
                phone = etMobile.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileExact(phone)){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("手机号格式错误");
                    return;
                }
                String psw = etPsw.getText().toString();
                if (TextUtils.isEmpty(psw)){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("密码不能为空");
                    return;
                }
                if (!PassWordUtil.isPassword(psw)) {
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                            .show("请输入4-18位密码，可输入大小写字母及数字。");
                    return;
                }
                // Request id 0 routes the token response to case 0 in onSuccess.
                dao.login(0,phone,psw,this);
                break;
            case R.id.imgWechat:
                KeyboardUtils.hideSoftInput(activity);
                if (!cbAgree.isChecked()){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("请勾选用户服务协议");
                    return;
                }
                IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
                // The installed check comes before building the auth request, so no request is
                // sent when WeChat is absent.
                if (!wxapi.isWXAppInstalled()) {
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                            .show("您还没有安装微信");
                    return;
                }
                final SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo asks WeChat for access to the user's profile, and state is
                // returned unchanged with the authorization response.
                req.scope = "snsapi_userinfo";
                req.state = "diandi_wx_login";
                // The request goes to the WeChat app, and no dao call is made at this point.
                wxapi.sendReq(req);
                break;
            case R.id.tvAgreement:
                startActivity(new Intent(activity, UserAgreementActivity.class));
                break;
            case R.id.tv_forget_psw:
                // The forgot-password and register screens open without closing this one, so going
                // back returns here.
                startActivity(new Intent(activity, ForgetPswActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(activity, RegisterActivity.class));
                break;
        }
    }

    @Override
    public void onSuccess(String data, int requestType) {
        switch (requestType){
            case 0:
                // The phone is saved before the body is parsed, so it is remembered even when the
                // response turns out unusable.
                LocalDao.saveLastPhone(phone);
                Login login= GsonUtils.fromJson(data,Login.class);
                if (login==null||login.data==null){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                            .show("数据获取异常，请重试");
                    return;
                }

                // The token from the login response is used for the user-info request, and id 1
                // brings the answer to case 1.
                dao.getUserInfo(1,login.data.token,this);
                break;
            case 1:
                // The user-info response is read with the same Login shape, and its data supplies
                // the phone and password for the IM login.
                login= GsonUtils.fromJson(data,Login.class);
                if (login==null||login.data==null){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                            .show("用户信息获取失败，请重试");
                    return;
                }
                ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                        .show("登录成功");
                // The login record is stored before the IM login and before MainActivity opens.
                LocalDao.saveLogin(login);
                ImUtil.login(login.data.phone, login.data.password);
                MainActivity.startActivity(activity,0);
                finish();
                break;
            case 2:
                WechatLogin wechatLogin=GsonUtils.fromJson(data,WechatLogin.class);
                if (wechatLogin==null||wechatLogin.data==null){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                            .show("微信登录异常，请重试");
                    return;
                }
                ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                        .show("微信登录成功");
                // Only an exact "1" together with a non-empty token counts as bound. For example,
                // "1" with an empty token still goes to the phone-binding screen.
                if ("1".equals(wechatLogin.data.is_bind_phone)&&!TextUtils.isEmpty(wechatLogin.data.token)){
                    dao.getUserInfo(1,wechatLogin.data.token,this);
                }else {
                    // This screen stays open under the binding screen, and wechat_id is passed
                    // along to it.
                    startActivity(new Intent(activity, BindPhoneActivity.class)
                            .putExtra("wechat_id",wechatLogin.data.wechat_id));
                }

                break;

        }
    }

    @Override
    public void onFail(NetBaseStatus status, int requestType) {
        // Every request type shares this long toast of the server message. On a failed login the
        // phone is not saved, because saving happens only in case 0.
        ToastUtils.make().setDurationIsLong(true).setGravity(Gravity.CENTER,0,0)
                .show(status.message);
    }
}
