/*
 * Replaces the signed-in user's phone number. The SMS code is requested for the number already
 * stored in the local user record (request 1). The new number and the code are then submitted
 * together (request 2). On success the stored login and the last-phone value are updated to the
 * new number, which is also returned to the caller under the phone extra with RESULT_OK.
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
import com.draverex.client.bean.Login;
import com.draverex.client.http.LocalDao;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.http.ServerDao;
import com.draverex.client.util.SmsButtonUtil;

public class ChangePhoneActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.tvGetVerifyCode)
    TextView tvGetVerifyCode;
    @BindView(R.id.edVerifyCode)
    EditText edVerifyCode;
    @BindView(R.id.tvRegister)
    TextView tvRegister;

    /**
     * Starts as the stored number, then holds the new number typed at submit time. Case 2 writes
     * this value back, so it must be set before changePhone is sent.
     */
    private String phone;
    private SmsButtonUtil smsButtonUtil;

    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChangePhoneActivity.class), requestCode);
    }

    @Override
    protected void setActionBarDetail() {
    }

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_change_phone, null);
    }

    @Override
    protected void initView() {
        // Requires a logged-in user record with its data present, since both are dereferenced
        // directly.
        phone = LocalDao.getUser().data.phone;

        smsButtonUtil = new SmsButtonUtil(tvGetVerifyCode);
        smsButtonUtil.setCountDownText("已发送(%ds)");
    }

    @Override
    public void onSuccess(String response, int request) {
        switch (request) {
            case 1:
                smsButtonUtil.startCountDown();
                break;
            case 2:
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("手机号修改成功");
                // 更新信息
                Login login = LocalDao.getUser();
                // Only the phone field of the stored record changes; saving it back lets later
                // screens read the new number.
                login.data.phone = phone;
                LocalDao.saveLogin(login);
                LocalDao.saveLastPhone(phone);
                setResult(Activity.RESULT_OK, new Intent().putExtra("phone", phone));
                finish();
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int request) {
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
    }


    @OnClick({R.id.tvRegister, R.id.tvGetVerifyCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvGetVerifyCode:
                // The code goes to the current stored number, not the typed one, so the phone
                // field may still be empty when the code is requested.
                dao.getVerifyCode(1, LocalDao.getUser().data.phone, ServerDao.TYPE_VERIFYCODE_CONFIRM, this);
                break;
            case R.id.tvRegister:
                phone = edPhone.getText().toString();
                // Only the new number's format and a non-empty code are checked here; whether the
                // code matches is left to the server.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("手机号格式错误");
                    return;
                }
                String verifyCode = edVerifyCode.getText().toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请输入验证码");
                    return;
                }
                dao.changePhone(2, phone, verifyCode, this);
                break;
        }
    }
}
