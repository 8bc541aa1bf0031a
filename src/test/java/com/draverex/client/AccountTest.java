/*
 * Drives the account screens end to end against the backend replacement that AppTestSupport
 * starts: registering, logging in with a password, resetting a password, reading the user
 * agreement, and logging in from a WeChat reply. Each test opens an activity, fills its fields and
 * taps with tap. It then spins the main looper with waitFor until a reply has changed the screen,
 * the toasts, LocalDao or the backend's store. SMS codes are read back from the backend's console
 * through smsCode, so a code must be requested before the form that uses it is submitted. The
 * tests of checks made before sending rely on every request showing a loading dialog: no dialog
 * means nothing was sent.
 */
package com.draverex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.Store;

import com.draverex.client.http.LocalDao;
import com.draverex.client.http.ServerDao;
import com.draverex.client.ui.pub.BindPhoneActivity;
import com.draverex.client.ui.pub.LoginActivity;
import com.draverex.client.ui.pub.MainActivity;
import com.draverex.client.ui.pub.RegisterActivity;
import com.draverex.client.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    /**
     * Registers a new phone with the code the backend sent, then logs in with it. LocalDao then
     * holds the account, and the login screen starts MainActivity.
     */
    @Test
    public void registerThenLogIn() {
        Activity register = open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        ((EditText) register.findViewById(R.id.edPhone)).setText("13700000001");
        tap(register, R.id.tvGetVerifyCode);
        // The code is printed only once the request's reply is handled, so the test waits for it
        // before typing it.
        waitFor(() -> smsCode("13700000001", "register") != null);
        ((EditText) register.findViewById(R.id.edVerifyCode)).setText(smsCode("13700000001", "register"));
        ((EditText) register.findViewById(R.id.edPsw)).setText("abc123");
        ((EditText) register.findViewById(R.id.edPswAgain)).setText("abc123");
        ((CheckBox) register.findViewById(R.id.cbAgree)).setChecked(true);
        tap(register, R.id.tvRegister);
        // The register screen finishes only after a success reply; the toast is read after that.
        waitFor(register::isFinishing);
        assertEquals("注册成功", toast());

        Activity login = login("13700000001", "abc123");
        waitFor(login::isFinishing);
        assertTrue(LocalDao.isLogin());
        assertEquals("13700000001", LocalDao.getUser().data.phone);
        // next opens the activity that login started last, which must be MainActivity.
        Activity main = next(login);
        assertNotNull(main);
        assertEquals(MainActivity.class, main.getClass());
    }

    /**
     * 13800000000 is a member the backend already has, as the reset and WeChat tests also show. A
     * wrong password is refused with the server's own message, and nothing is stored locally.
     */
    @Test
    public void wrongPasswordShowsTheServersMessage() {
        login("13800000000", "wrong1");
        waitFor(() -> toast() != null);
        assertEquals("密码错误", toast());
        assertTrue(!LocalDao.isLogin());
    }

    /** Taps a view after clearing the toasts and lets the main looper run; returns the toast it left. */
    static String tap(Activity a, int id) {
        // Resetting first makes toast() return null when the tap shows none, rather than an older
        // toast.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // Runs what the click posted, so toasts from the form checks, which need no reply, can be
        // read on return. Replies from the backend still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
        return toast();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Login checks come in a fixed order, each with its own toast: the agreement, then WeChat
     * being installed, the phone being present, the phone format, the password being present, and
     * a password of 4 to 18 characters. For example, ten digits fail the format and "abc" fails
     * the length.
     */
    @Test
    public void loginChecksStopBeforeSending() {
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals("请勾选用户服务协议", tap(login, R.id.btn_login));
        // The WeChat button checks the agreement too; once it is ticked, it reports WeChat missing
        // on this device.
        assertEquals("请勾选用户服务协议", tap(login, R.id.imgWechat));
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        assertEquals("您还没有安装微信", tap(login, R.id.imgWechat));
        assertEquals("请输入手机号", tap(login, R.id.btn_login));
        type(login, R.id.et_mobile, "1380000000");
        assertEquals("手机号格式错误", tap(login, R.id.btn_login));
        type(login, R.id.et_mobile, "13800000000");
        assertEquals("密码不能为空", tap(login, R.id.btn_login));
        type(login, R.id.et_psw, "abc");
        assertEquals("请输入4-18位密码，可输入大小写字母及数字。", tap(login, R.id.btn_login));
        // every request shows the loading dialog: none was sent
        assertNull(ShadowDialog.getLatestDialog());
        // No phone was saved either, which a successful login does (see
        // newWechatUserBindsAPhoneThenIsIn).
        assertNull(LocalDao.getLastPhone());
    }

    /**
     * The code button checks only the phone. Submit checks the agreement first, then the phone,
     * its format, the code, the password, the password rule, and whether the repeat is present and
     * equal. A form that passes them all but carries a made-up code is refused by the backend: the
     * screen stays and no member is created.
     */
    @Test
    public void registerChecksStopBeforeSendingAndAWrongCodeIsRefused() {
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        tap(login, R.id.tv_register);
        Activity reg = next(login);
        assertEquals("请输入手机号", tap(reg, R.id.tvGetVerifyCode));
        type(reg, R.id.edPhone, "23700000002");
        // Eleven digits starting with 2 fail the format check as well.
        assertEquals("手机号格式错误", tap(reg, R.id.tvGetVerifyCode));
        // Clearing the phone shows that submit checks the agreement before the phone.
        type(reg, R.id.edPhone, "");
        assertEquals("请勾选用户服务协议", tap(reg, R.id.tvRegister));
        ((CheckBox) reg.findViewById(R.id.cbAgree)).setChecked(true);
        assertEquals("请输入手机号", tap(reg, R.id.tvRegister));
        type(reg, R.id.edPhone, "23700000002");
        assertEquals("手机号格式错误", tap(reg, R.id.tvRegister));
        type(reg, R.id.edPhone, "13700000002");
        assertEquals("验证码不能为空", tap(reg, R.id.tvRegister));
        type(reg, R.id.edVerifyCode, "123456");
        assertEquals("密码不能为空", tap(reg, R.id.tvRegister));
        type(reg, R.id.edPsw, "a-b-c");
        // "a-b-c" has five characters, within 4 to 18, but its hyphens break the
        // letters-and-digits rule.
        assertEquals("请输入4-18位密码，可输入大小写字母及数字。", tap(reg, R.id.tvRegister));
        type(reg, R.id.edPsw, "abc123");
        assertEquals("请再次输入密码", tap(reg, R.id.tvRegister));
        type(reg, R.id.edPswAgain, "abc124");
        assertEquals("两次密码输入不一致 ，请重新输入", tap(reg, R.id.tvRegister));
        assertNull(ShadowDialog.getLatestDialog());

        type(reg, R.id.edPswAgain, "abc123");
        tap(reg, R.id.tvRegister);
        waitFor(() -> toast() != null);
        assertEquals("验证码错误", toast());
        assertFalse(reg.isFinishing());
        // server.store() is the backend's data: the phone never became a member there.
        assertNull(server.store().memberByPhone("13700000002"));
    }

    /**
     * The forgotten-password screen runs the same checks, and its submit button shares the
     * register screen's id. A real code then sets the new password in the backend's store.
     */
    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        tap(login, R.id.tv_forget_psw);
        Activity forget = next(login);
        assertEquals("请输入手机号", tap(forget, R.id.tvGetVerifyCode));
        type(forget, R.id.edPhone, "1380000000x");
        assertEquals("手机号格式错误", tap(forget, R.id.tvGetVerifyCode));
        // Submit checks the phone format before anything else on this screen.
        assertEquals("手机号格式错误", tap(forget, R.id.tvRegister));
        type(forget, R.id.edPhone, "13800000000");
        assertEquals("验证码不能为空", tap(forget, R.id.tvRegister));
        type(forget, R.id.edVerifyCode, "1");
        assertEquals("密码不能为空", tap(forget, R.id.tvRegister));
        type(forget, R.id.edPsw, "new");
        assertEquals("请输入4-18位密码，可输入大小写字母及数字。", tap(forget, R.id.tvRegister));
        type(forget, R.id.edPsw, "new456");
        assertEquals("请再次输入密码", tap(forget, R.id.tvRegister));
        type(forget, R.id.edPswAgain, "new457");
        assertEquals("两次密码输入不一致 ，请重新输入", tap(forget, R.id.tvRegister));
        assertNull(ShadowDialog.getLatestDialog());

        tap(forget, R.id.tvGetVerifyCode);
        waitFor(() -> smsCode("13800000000", "forget") != null);
        // The code button is disabled once the code reply has been handled; waiting for that keeps
        // the submit from racing it.
        waitFor(() -> !((TextView) forget.findViewById(R.id.tvGetVerifyCode)).isEnabled());
        type(forget, R.id.edVerifyCode, smsCode("13800000000", "forget"));
        // The repeat field still held new457 from the checks above.
        type(forget, R.id.edPswAgain, "new456");
        tap(forget, R.id.tvRegister);
        waitFor(forget::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals("new456", Store.str(server.store().memberByPhone("13800000000"), "password"));
    }

    /**
     * The agreement screen fetches its HTML from the backend, through the URL that AppTestSupport
     * repointed, and loads it into the WebView with a base URL.
     */
    @Test
    public void userAgreementComesFromTheBackend() {
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        tap(login, R.id.tvAgreement);
        Activity agreement = next(login);
        WebView web = agreement.findViewById(R.id.text);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("使用本应用即表示您同意"));
    }

    /** The intent WeChat starts WXEntryActivity with to answer a SendAuth request. */
    static Intent wechatReply(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // errCode, code and state reach the extras through resp.toBundle.
        resp.state = "diandi_wx_login";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The _mmessage extras present the intent as coming from the WeChat package. The same
        // content, SDK version and package are passed to the call whose result becomes
        // _mmessage_checksum.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.VERSION.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(content, Build.VERSION.SDK_INT, "com.tencent.mm"));
    }

    /**
     * The code wx-code-member-1 belongs to a WeChat user already bound to member 13800000000. The
     * entry screen therefore logs in and starts MainActivity without asking for a phone.
     */
    @Test
    public void wechatUserBoundToAMemberGoesStraightIn() {
        Activity entry = open(wechatReply(BaseResp.ErrCode.ERR_OK, "wx-code-member-1"));
        waitFor(LocalDao::isLogin);
        assertEquals("13800000000", LocalDao.getUser().data.phone);
        assertEquals(MainActivity.class, next(entry).getClass());
    }

    /**
     * An unknown code gives a WeChat user with no member. Entry toasts success and starts
     * BindPhoneActivity, whose checks match the register form. Binding with a real bind code logs
     * in, saves the phone, starts MainActivity and links the wechat_users row to the new member.
     */
    @Test
    public void newWechatUserBindsAPhoneThenIsIn() {
        Activity entry = open(wechatReply(BaseResp.ErrCode.ERR_OK, "wx-code-new"));
        waitFor(() -> "微信登录成功".equals(toast()));
        Activity bind = next(entry);
        assertEquals(BindPhoneActivity.class, bind.getClass());
        assertEquals("请输入手机号", tap(bind, R.id.tvGetVerifyCode));
        assertEquals("请输入手机号", tap(bind, R.id.tvRegister));
        type(bind, R.id.edPhone, "1370000000");
        assertEquals("手机号格式错误", tap(bind, R.id.tvGetVerifyCode));
        assertEquals("手机号格式错误", tap(bind, R.id.tvRegister));
        type(bind, R.id.edPhone, "13700000003");
        assertEquals("验证码不能为空", tap(bind, R.id.tvRegister));
        type(bind, R.id.edVerifyCode, "1");
        assertEquals("密码不能为空", tap(bind, R.id.tvRegister));
        type(bind, R.id.edPsw, "wx");
        assertEquals("请输入4-18位密码，可输入大小写字母及数字。", tap(bind, R.id.tvRegister));
        type(bind, R.id.edPsw, "wx1234");
        assertEquals("请再次输入密码", tap(bind, R.id.tvRegister));
        type(bind, R.id.edPswAgain, "wx1235");
        assertEquals("两次密码输入不一致 ，请重新输入", tap(bind, R.id.tvRegister));
        // None of the failed checks sent a code request.
        assertNull(smsCode("13700000003", "bind"));

        tap(bind, R.id.tvGetVerifyCode);
        waitFor(() -> smsCode("13700000003", "bind") != null);
        type(bind, R.id.edVerifyCode, smsCode("13700000003", "bind"));
        type(bind, R.id.edPswAgain, "wx1234");
        tap(bind, R.id.tvRegister);
        waitFor(bind::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals("13700000003", LocalDao.getUser().data.phone);
        assertEquals("13700000003", LocalDao.getLastPhone());
        assertEquals(MainActivity.class, next(bind).getClass());
        // The new member's id must be the member_id of the wechat_users row found by the code.
        String memberId = Store.str(server.store().memberByPhone("13700000003"), "id");
        assertEquals(memberId, Store.str(server.store().findBy("wechat_users", "code", "wx-code-new"), "member_id"));
    }

    @Test
    public void authorisedLoginSendsTheTokenItIsGiven() {
        // A one-element array lets the route lambda hand the token back to the test.
        String[] sent = new String[1];
        server.route("/index/index/oauth", req -> {
            sent[0] = String.valueOf(req.token());
            return null;
        });
        // loginByOther must send the token it is given unchanged to the oauth route; the route
        // here only records it and returns null.
        new ServerDao(RuntimeEnvironment.getApplication()).loginByOther(0, "oauth-token-1", null);
        waitFor(() -> sent[0] != null);
        assertEquals("oauth-token-1", sent[0]);
    }

    /**
     * A denied WeChat reply toasts a login failure, finishes the entry screen and adds no WeChat
     * user.
     */
    @Test
    public void refusedWechatLoginSaysSoAndSendsNothing() {
        int wechatUsers = server.store().table("wechat_users").size();
        Activity entry = open(wechatReply(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        // Nothing is sent, so idling the looper once is enough, without waitFor.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录失败", toast());
        assertTrue(entry.isFinishing());
        assertEquals(wechatUsers, server.store().table("wechat_users").size());
    }
}
