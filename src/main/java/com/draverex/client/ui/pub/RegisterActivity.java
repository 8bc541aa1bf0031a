/*
 * Collects a phone number, an SMS code and a password entered twice, checks them on the device,
 * and sends two kinds of requests through the inherited dao: tag 0 asks for the code and tag 1
 * creates the account. Both replies come back to this activity's onSuccess and onFail, which
 * branch on that tag. Tag 0 starts the resend countdown, and tag 1 reports success and closes the
 * screen. The phone field is written by the click handler just before each request. A failed
 * request of either kind only shows the server's message.
 */
package com.draverex.client.ui.pub;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.http.ServerDao;
import com.draverex.client.util.PassWordUtil;
import com.draverex.client.util.SmsButtonUtil;

/**
 * Acts as its own request callback, so every dao call passes this.
 */
public class RegisterActivity extends BaseActivity implements RequestManagerImpl {


    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.edVerifyCode)
    EditText edVerifyCode;
    @BindView(R.id.tvGetVerifyCode)
    TextView tvGetVerifyCode;
    @BindView(R.id.edPsw)
    EditText edPsw;
    @BindView(R.id.edPswAgain)
    EditText edPswAgain;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    @BindView(R.id.cbAgree)
    CheckBox cbAgree;
    /**
     * Created in initView around the get-code label; onSuccess for tag 0 uses it, so it must exist
     * before any request returns.
     */
    private SmsButtonUtil smsButtonUtil;

    /**
     * Opens the screen with startActivityForResult, so the caller gets onActivityResult with its
     * own requestCode once this screen finishes.
     */
    public static void startActivity(Activity activity, int requestCode){
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_register, null);
    }

    @Override
    protected void initView() {
        smsButtonUtil = new SmsButtonUtil(tvGetVerifyCode);
        // The text is a format with one integer slot, which the countdown fills with the seconds
        // left.
        smsButtonUtil.setCountDownText("已发送(%ds)");

        // Raises the keyboard on the phone field as soon as the screen is built.
        KeyboardUtils.showSoftInput(edPhone);
    }

    @Override
    protected void setActionBarDetail() {
    }

    @OnClick({R.id.tvGetVerifyCode, R.id.tvAgreement, R.id.tvRegister})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tvGetVerifyCode: {
                // Reads the field again on each tap, so the code goes to the number shown now and
                // not one typed earlier.
                phone = edPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("请输入手机号");
                    return;
                }
                // The empty case is caught before the format check, so the user sees the more
                // specific message.
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("手机号格式错误");
                    return;
                }
                // Tag 0 routes the reply to the countdown branch in onSuccess. The countdown
                // starts only after the server accepts, so a failed send shows the error and
                // starts no countdown.
                dao.getVerifyCode(0, phone, ServerDao.TYPE_VERIFYCODE_REGISTER, this);

            }
            break;

            case R.id.tvAgreement: {
                startActivity(new Intent(activity, UserAgreementActivity.class));
            }
            break;

            case R.id.tvRegister: {
                // Checks run in a fixed order and stop at the first failure: agreement box, phone
                // empty, phone format, code, password empty, password rule, confirmation empty,
                // match. For example, passwords abc1 and abc2 pass every check up to the last one
                // and stop on the mismatch message.
                if (!cbAgree.isChecked()) {
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("请勾选用户服务协议");
                    return;
                }
                phone = edPhone.getText().toString();
                String psw = edPsw.getText().toString();
                String captcha = edVerifyCode.getText().toString();
                String confirmPsw = edPswAgain.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("手机号格式错误");
                    return;
                }
                if (TextUtils.isEmpty(captcha)) {
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(psw)) {
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("密码不能为空");
                    return;
                }
                if (!PassWordUtil.isPassword(psw)) {
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("请输入4-18位密码，可输入大小写字母及数字。");
                    return;
                }
                if (TextUtils.isEmpty(confirmPsw)) {
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("请再次输入密码");
                    return;
                }
                if (!psw.equals(confirmPsw)) {
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("两次密码输入不一致 ，请重新输入");
                    return;
                }

                // Sends both password copies plus the code under tag 1. This line is reached only
                // once every check above has passed.
                dao.register(1, phone, psw, confirmPsw, captcha, this);

            }
            break;
            default:
                break;
        }
    }

    /**
     * Holds the phone read by the last click; both click branches overwrite it before sending.
     */
    private String phone;

    @Override
    public void onSuccess(String result, int requestType) {
        // Branches on the tag given when the request was sent: 0 for the code, 1 for registration.
        // Any other tag is ignored.
        switch (requestType) {
            case 0:
                smsButtonUtil.startCountDown();
                break;
            case 1:
                ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("注册成功");
                // finish() hands control back to the screen that started this one.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus error, int requestType) {
        // Both tags are handled the same way: the server's message is shown and no state changes,
        // so the user can retry.
        ToastUtils.make().setGravity(Gravity.CENTER,0,0).show(error.message);
    }
}
