/*
 * Password reset screen: the user enters a phone number, asks for an SMS code, then submits that
 * code with a new password typed twice. Both actions go through the inherited dao with this
 * activity as the callback. The first argument of each dao call (0 for the code request, 1 for the
 * reset) comes back as requestType, and onSuccess uses it to route the response: 0 starts the
 * resend countdown and 1 confirms the reset and closes the screen. Every failure shows the
 * server's message.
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

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.http.ServerDao;
import com.draverex.client.util.PassWordUtil;
import com.draverex.client.util.SmsButtonUtil;

public class ForgetPswActivity extends BaseActivity implements RequestManagerImpl {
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
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    private SmsButtonUtil smsButtonUtil;

    /**
     * The screen is started for a result under requestCode, but nothing in this class calls
     * setResult.
     */
    public static void startActivity(Activity act,int requestCode){
        act.startActivityForResult(new Intent(act,ForgetPswActivity.class),requestCode);
    }
    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_forget_psw,null);
    }

    @Override
    protected void setActionBarDetail() {

    }

    @Override
    protected void initView() {
        // The countdown is attached to the "get code" TextView and given its pattern with one %d
        // slot here, before any code request can succeed; onSuccess relies on this object already
        // existing.
        smsButtonUtil = new SmsButtonUtil(tvGetVerifyCode);
        smsButtonUtil.setCountDownText("已发送(%ds)");
    }

    @Override
    public void onSuccess(String data, int requestType) {
       // requestType matches the id passed to the dao in onViewClicked: 0 for the code request, 1
       // for the reset. Any other value is ignored.
       switch (requestType){
           case 0:
               // The countdown starts only after the server accepts the code request, so a failed
               // request leaves the button ready for another try.
               smsButtonUtil.startCountDown();
               break;
           case 1:
               ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                       .show("密码修改成功");
               // Closing returns to the screen that opened this one, for example LoginActivity
               // through its forgot-password link.
               finish();
               break;
       }
    }

    @Override
    public void onFail(NetBaseStatus status, int requestType) {
        ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                .show(status.message);
    }

    @OnClick({R.id.tvGetVerifyCode, R.id.tvRegister})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvGetVerifyCode:
                String phone=edPhone.getText().toString();
                // The empty check runs before the format check, so an empty field gets its own
                // prompt instead of the format error.
                if (TextUtils.isEmpty(phone)){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                            .show("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileExact(phone)){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                            .show("手机号格式错误");
                    return;
                }
                // The forgot-password code type is sent so the code is issued for a reset. The
                // request id 0 brings the answer back to case 0 in onSuccess.
                dao.getVerifyCode(0,phone, ServerDao.TYPE_VERIFYCODE_FORGET,this);
                break;
            case R.id.tvRegister:
                phone = edPhone.getText().toString();
                String psw = edPsw.getText().toString();
                String code = edVerifyCode.getText().toString();
                String pswAgain = edPswAgain.getText().toString();
                // Checks run in field order and stop at the first failure: phone, phone format,
                // code, password, password rule, confirmation, match. For example, with a valid
                // phone and an empty code, only the code prompt is shown and the passwords are
                // never examined.
                if (TextUtils.isEmpty(phone)){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                            .show("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileExact(phone)){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                            .show("手机号格式错误");
                    return;
                }
                if (TextUtils.isEmpty(code)){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                            .show("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(psw)){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                            .show("密码不能为空");
                    return;
                }
                // The toast describes the rule as 4 to 18 letters or digits, but the actual test
                // is whatever PassWordUtil.isPassword applies.
                if (!PassWordUtil.isPassword(psw)) {
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                            .show("请输入4-18位密码，可输入大小写字母及数字。");
                    return;
                }
                if (TextUtils.isEmpty(pswAgain)){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                            .show("请再次输入密码");
                    return;
                }
                // The comparison is exact and case-sensitive, so "abc1" and "abc1 " count as
                // different.
                if (!psw.equals(pswAgain)){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0)
                            .show("两次密码输入不一致 ，请重新输入");
                    return;
                }
                // Both the password and the matching confirmation are sent with the code, and id 1
                // routes the answer to case 1 in onSuccess.
                dao.forgetPassword(1,phone,psw,pswAgain,code,this);
                break;
        }
    }
}
