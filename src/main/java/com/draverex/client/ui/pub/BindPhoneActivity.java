/*
 * Links a WeChat account to a phone number, then logs the user in. The caller passes wechat_id
 * through startActivity. The user requests an SMS code (request 1), then submits the phone, the
 * code and the password twice (request 2). A successful bind returns a token, which is used to
 * fetch the user record (request 3). That record is saved locally, used for the chat login, and
 * the main screen opens. All three replies come back to this activity's own onSuccess and onFail,
 * which tell them apart by request code.
 */
package com.draverex.client.ui.pub;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.Login;
import com.draverex.client.bean.WechatBind;
import com.draverex.client.http.LocalDao;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.http.ServerDao;
import com.draverex.client.util.ImUtil;
import com.draverex.client.util.PassWordUtil;
import com.draverex.client.util.SmsButtonUtil;

public class BindPhoneActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.tvGetVerifyCode)
    TextView tvGetVerifyCode;
    @BindView(R.id.edVerifyCode)
    EditText edVerifyCode;
    @BindView(R.id.edPsw)
    EditText edPsw;
    @BindView(R.id.edPswAgain)
    EditText edPswAgain;
    @BindView(R.id.tvRegister)
    TextView tvRegister;

    /**
     * Holds the phone from the latest button press. It is what gets saved as the last phone after
     * login, so it reflects the field as it stood at the register tap.
     */
    private String phone;
    private String wechat_id;
    private SmsButtonUtil smsButtonUtil;

    /**
     * Starts the screen for a result so the caller gets its requestCode back. wechat_id travels as
     * an intent extra and is read back in initView.
     */
    public static void startActivity(Activity activity, String wechat_id, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BindPhoneActivity.class).putExtra("wechat_id", wechat_id), requestCode);
    }
    @Override
    protected void setActionBarDetail() {
    }

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_bind_phone, null);
    }

    @Override
    protected void initView() {
        wechat_id = getIntent().getStringExtra("wechat_id");

        // The countdown label is handed to the helper as a format string with one %d placeholder.
        smsButtonUtil = new SmsButtonUtil(tvGetVerifyCode);
        smsButtonUtil.setCountDownText("已发送(%ds)");
    }

    @Override
    public void onSuccess(String response, int request) {
        switch (request) {
            // The countdown starts only after the server accepts the code request, so a failed
            // send never starts it.
            case 1:
                smsButtonUtil.startCountDown();
                break;
            case 2:
                WechatBind bind = GsonUtils.fromJson(response, WechatBind.class);
                // Without a non-empty token the user record cannot be fetched, so the chain stops
                // here with a toast.
                if (bind == null || bind.data == null || TextUtils.isEmpty(bind.data.token)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("用户信息获取失败，请重试");
                    return;
                }
                // Chains the third request with this activity as callback, so its reply lands in
                // case 3 below.
                dao.getUserInfo(3, bind.data.token, this);
                break;
            case 3:
                Login login = GsonUtils.fromJson(response, Login.class);
                if (login == null || login.data == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("用户信息获取失败，请重试");
                    return;
                }

                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("登录成功");
                // The login is saved before MainActivity starts, and finish removes this screen
                // from the back stack.
                LocalDao.saveLogin(login);
                ImUtil.login(login.data.phone, login.data.password);
                LocalDao.saveLastPhone(phone);
                MainActivity.startActivity(activity, 0);
                finish();
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int request) {
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
    }

    @OnClick({R.id.tvGetVerifyCode, R.id.tvRegister})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvGetVerifyCode:
                phone = edPhone.getText().toString();
                // An empty field is rejected first, then anything that fails the exact
                // mobile-number pattern, each with its own toast, before any request is sent.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("手机号格式错误");
                    return;
                }

                dao.getVerifyCode(1, phone, ServerDao.TYPE_VERIFYCODE_BIND, this);
                break;
            case R.id.tvRegister:
                phone = edPhone.getText().toString();
                String psw = edPsw.getText().toString();
                String verifyCode = edVerifyCode.getText().toString();
                String pswAgain = edPswAgain.getText().toString();
                // Checks run in screen order and stop at the first failure: phone present and well
                // formed, code present, password present and accepted by PassWordUtil, then
                // confirmation present and equal to the password.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("手机号格式错误");
                    return;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(psw)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("密码不能为空");
                    return;
                }
                if (!PassWordUtil.isPassword(psw)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请输入4-18位密码，可输入大小写字母及数字。");
                    return;
                }
                if (TextUtils.isEmpty(pswAgain)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请再次输入密码");
                    return;
                }
                if (!psw.equals(pswAgain)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("两次密码输入不一致 ，请重新输入");
                    return;
                }
                // Both password fields are sent, even though they were checked equal above.
                dao.wechatBindPhone(2, phone, verifyCode, wechat_id ,psw, pswAgain, this);


                break;
        }
    }

}
