/*
 * Changes the user's password after SMS confirmation. The code is requested for the last phone
 * saved locally (request 1). On submit, the new password and its confirmation are validated, then
 * sent with the code through updatePassword. Its own anonymous callback shows the success toast,
 * writes the new password into the stored login and closes the screen. The reply to request 1, and
 * any failure of it, go through this activity's onSuccess and onFail.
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

import com.blankj.utilcode.util.ToastUtils;
import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.Login;
import com.draverex.client.http.LocalDao;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.http.ServerDao;
import com.draverex.client.util.PassWordUtil;
import com.draverex.client.util.SmsButtonUtil;

public class ChangePswActivity extends BaseActivity implements RequestManagerImpl {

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
     * Read from LocalDao.getLastPhone at setup and used only as the target of the SMS code
     * request.
     */
    private String phone;
    private SmsButtonUtil smsButtonUtil;

    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChangePswActivity.class), requestCode);
    }
    @Override
    protected void setActionBarDetail() {
    }

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_change_psw, null);
    }

    @Override
    protected void initView() {
        phone = LocalDao.getLastPhone();

        smsButtonUtil = new SmsButtonUtil(tvGetVerifyCode);
        smsButtonUtil.setCountDownText("已发送(%ds)");
    }

    @Override
    public void onSuccess(String response, int request) {
        switch (request) {
            // Request 1 is the SMS code; a successful send starts the countdown on the get-code
            // button.
            case 1:
                smsButtonUtil.startCountDown();
                break;
            case 2:
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("密码修改成功");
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
                dao.getVerifyCode(1, phone, ServerDao.TYPE_VERIFYCODE_CONFIRM, this);
                break;

            case R.id.tvRegister:
                String pass = edPsw.getText().toString();
                String pswAgain = edPswAgain.getText().toString();
                // Validation order is: non-empty password, the PassWordUtil rule, non-empty
                // confirmation, equality, then a non-empty code. The first failure shows a toast
                // and returns without any request.
                if (TextUtils.isEmpty(pass)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("密码不能为空");
                    return;
                }
                if (!PassWordUtil.isPassword(pass)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请输入4-18位密码，可输入大小写字母及数字。");
                    return;
                }
                if (TextUtils.isEmpty(pswAgain)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请再次输入密码");
                    return;
                }
                if (!pass.equals(pswAgain)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("两次密码输入不一致 ，请重新输入");
                    return;
                }
                String verifyCode = edVerifyCode.getText().toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请输入验证码");
                    return;
                }
                // This anonymous callback, not the activity, is handed the result of
                // updatePassword, and it is the one that stores the new password.
                dao.updatePassword(2, pass, pswAgain, verifyCode, new RequestManagerImpl() {
                    @Override
                    public void onSuccess(String response, int request) {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("密码修改成功");
                        // 更新信息
                        Login login = LocalDao.getUser();
                        // pass is never reassigned, which lets the anonymous callback capture it;
                        // the locally saved record then matches the password just sent.
                        login.data.password = pass;
                        LocalDao.saveLogin(login);
                        finish();
                    }

                    @Override
                    public void onFail(NetBaseStatus netBaseStatus, int request) {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
                    }
                });

                break;
        }
    }

}
