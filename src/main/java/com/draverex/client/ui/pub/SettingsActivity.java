/*
 * Shows the signed-in user's name, phone and app version, and handles the settings taps: editing
 * the name, changing phone or password, opening info pages, logging out and checking for an
 * update. Requests go through the inherited dao, tagged 1 for the version check and 2 for the name
 * change, and both replies arrive in onSuccess. An accepted update registers a broadcast receiver,
 * opens a progress dialog and starts a download service. The receiver then drives the progress bar
 * and, at 100, leads through the install permission check to installApk. The isRegister flag
 * records whether the receiver is registered, so it is unregistered at most once.
 */
package com.draverex.client.ui.pub;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.deange.ropeprogressview.RopeProgressBar;
import com.yanzhenjie.permission.AndPermission;
import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.CheckVersion;
import com.draverex.client.bean.Login;
import com.draverex.client.config.Constants;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.LocalDao;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.service.UpdateServiceApp;
import com.draverex.client.util.ImUtil;
import com.draverex.client.util.InstallUtil;
import com.draverex.client.util.LogOut;
import com.draverex.client.util.PopWindowUtil;
import com.draverex.client.util.Util;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvAboutUs)
    TextView tvAboutUs;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvChangePsw)
    TextView tvChangePsw;
    @BindView(R.id.btnExit)
    TextView btnExit;
    /**
     * Set in initView only when logged in. It stays null otherwise, and initUserInfo then leaves
     * the labels untouched.
     */
    private Login.UserInfo userInfo;
    /**
     * Replaced in initView by V plus the installed version name; for example, 2.3.1 becomes
     * V2.3.1.
     */
    private String versionName = "V1.0.0";
    /**
     * Static, and rewritten by the version check. The same name is passed to the download service
     * and later joined to Constants.DIR_CACHE by installApk.
     */
    static String apkName = "DentalUser.apk";
    /**
     * The dialog and its bar are both created by showUpdateDialog and read by the receiver, so the
     * dialog must be shown before any progress broadcast arrives.
     */
    private android.app.AlertDialog updateDialog;
    private RopeProgressBar ropeProgressBar;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.mine_activity_settings, null);
    }

    /**
     * Reads the progress extra, which defaults to -1 when absent. A value of 100 or more pins the
     * bar at 100, closes the dialog and starts the install path. A value of -1 closes the dialog
     * and shows an error. Any other value, such as 42, moves the bar to that value.
     */
    protected BroadcastReceiver updateProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int progress = intent.getIntExtra("progress", -1);
            if (progress >= 100) {
                ropeProgressBar.setProgress(100);
                updateDialog.dismiss();
                checkIsAndroidO();


            } else if (progress == -1) {
                updateDialog.dismiss();
                ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("更新出错，请稍后再试,或前往官网下载最新版apk。");

            } else {
                ropeProgressBar.setProgress(progress);
            }
        }
    };

    /**
     * True only between registerReceiver in the update dialog and the next unregister. Android
     * throws when a receiver that is not registered is unregistered, so every unregister checks
     * this flag first.
     */
    protected boolean isRegister;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the receiver when the activity is destroyed so it cannot outlive the activity.
        if (isRegister) {
            unregisterReceiver(updateProgressReceiver);
            isRegister = false;
        }
    }

    @Override
    protected void initView() {
        if (isRegister) {
            unregisterReceiver(updateProgressReceiver);
            isRegister = false;
        }
        versionName = "V" + AppUtils.getAppVersionName();
        tvVersion.setText(versionName);
        // Only a logged-in user's data is loaded; otherwise the name and phone keep their layout
        // text.
        if (LocalDao.isLogin()) {
            userInfo = LocalDao.getUser().data;
            initUserInfo();
        }

    }


    private void initUserInfo() {
        if (userInfo == null) {
            return;
        }
        tvName.setText(userInfo.name);
        tvPhone.setText(userInfo.phone);

    }

    @Override
    protected void setActionBarDetail() {
    }

    private AlertDialog dialog;

    @OnClick({R.id.layName, R.id.layPhone, R.id.layVersion, R.id.tvAgreement, R.id.tvPrivate, R.id.tvAboutUs, R.id.tvChangePsw, R.id.btnExit})
    public void onViewClicked(View view) {
        // Every bound click lands here. The default label sits first but only catches ids not
        // listed below.
        switch (view.getId()) {
            default:
                break;

            case R.id.btnExit: {
                // Nothing happens until the positive button is pressed. The negative button passes
                // null, so it only closes the dialog.
                dialog = new AlertDialog.Builder(activity)
                        .setMessage("您确定要退出登录吗？")
                        .setNegativeButton("我再想想", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Local login data and the chat session are cleared first. The
                                // login screen is then started before the existing activities are
                                // closed.
                                LocalDao.exit();
                                ImUtil.loginOut();
                                startActivity(new Intent(activity, LoginActivity.class));
                                clearAllActivities();
                            }
                        }).create();
                dialog.show();
            }
            break;

            case R.id.layName: {
                PopWindowUtil.showEditDialog(activity, "姓名", (title, text) -> {
                    // The label shows the new name before the server answers under tag 2. A
                    // failure only shows the error message.
                    tvName.setText(text);
                    dao.updateName(2, text, this);
                }).show();
            }
            break;
            case R.id.tvChangePsw: {
                startActivity(new Intent(activity, ChangePswActivity.class));

            }
            break;

            case R.id.layVersion: {
                // Sends the installed version name under tag 1; the reply decides in onSuccess
                // whether an update is offered.
                dao.checkApp(1, AppUtils.getAppVersionName(), this);
            }
            break;

            case R.id.layPhone: {
                // Request code 1 is matched in onActivityResult to show the new phone number.
                ChangePhoneActivity.startActivity(activity, 1);
            }
            break;

            case R.id.tvAboutUs: {
                startActivity(new Intent(activity, AboutUsActivity.class));

            }
            break;

            case R.id.tvAgreement: {
                startActivity(new Intent(activity, UserAgreementActivity.class));
            }
            break;

            case R.id.tvPrivate: {
                startActivity(new Intent(activity, PrivateActivity.class));
            }
            break;
        }
    }

    @Override
    public void onSuccess(String result, int requestType) {
        switch (requestType) {
            case 1:
                // A null parse or missing data stops here with a retry message.
                CheckVersion checkVersion = GsonUtils.fromJson(result, CheckVersion.class);
                if (checkVersion == null || checkVersion.data == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("版本信息获取失败，请重试");
                    return;
                }
                // When Util.checkUpdateVersion accepts the server's android_version, the file name
                // becomes 客户端_v plus that version; for example, 2.1.0 gives 客户端_v2.1.0.apk.
                if (Util.checkUpdateVersion(checkVersion.data.android_version)) {
                    apkName = "客户端_v" + checkVersion.data.android_version + ".apk";
                    // Storage read and write permissions are requested at runtime first. The
                    // update dialog appears only when they are granted, and a denial just shows a
                    // toast. The dialog can be cancelled by back only when is_force_update equals
                    // 2.
                    AndPermission.with(this)
                            .runtime()
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .onGranted(permissions -> {
                                // 存储权限获取成功
                                dialog = new AlertDialog.Builder(activity)
                                        .setTitle("版本更新(V" + checkVersion.data.android_version + ")")
                                        .setMessage(checkVersion.data.android_content)
                                        .setNegativeButton("取消", null)
                                        .setCancelable("2".equals(checkVersion.data.is_force_update))
                                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The receiver is registered and the progress dialog
                                                // is shown before the service starts, so the first
                                                // broadcast finds both the listener and the bar in
                                                // place. The high priority only matters if the
                                                // action is sent as an ordered broadcast.
                                                IntentFilter intentFilter = new IntentFilter(Constants.UPDATE_SERVICES_PROGRESS);
                                                intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
                                                registerReceiver(updateProgressReceiver, intentFilter);
                                                isRegister = true;
                                                showUpdateDialog();
                                                downloadNewApk(checkVersion.data.android_url, apkName, true);
                                                dialog.dismiss();
                                            }
                                        }).create();
                                dialog.show();
                            })
                            .onDenied(permissions -> ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("存储权限获取失败，请重试"))
                            .start();
                } else {
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("当前已是最新版本");
                }
                break;
            case 2:
                ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("姓名修改成功");
                // Posts a refresh event so any EventBus subscriber for that key can reload the
                // user info.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_USER_INFO, "刷新"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus error, int requestType) {
        // Both tags are handled the same way: the server message is shown and nothing else
        // changes.
        ToastUtils.make().setGravity(Gravity.CENTER,0,0).show(error.message);
    }


    /**
     * From Android O the app needs per-app permission to install packages. Without it, the user is
     * sent to that setting, and the result under code 13 resumes the install in onActivityResult.
     */
    private void checkIsAndroidO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canRequestPackageInstalls = getPackageManager().canRequestPackageInstalls();
            LogOut.d("checkIsAndroidO - ", canRequestPackageInstalls);
            if (canRequestPackageInstalls) {
                installApk();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 13);
            }
        } else {
            installApk();
        }
    }

    public void showUpdateDialog() {
        // The content view is replaced only after show(), and the bar is looked up in that window
        // afterwards, so ropeProgressBar belongs to the visible layout.
        updateDialog = new android.app.AlertDialog.Builder(this).create();
        updateDialog.show();
        Window window = updateDialog.getWindow();
        window.setContentView(R.layout.update_progress_dialog);
        // Tapping outside the dialog or pressing back cancels it. The cancel listener only shows a
        // toast, and it does not run for the dismiss calls made by the receiver.
        updateDialog.setCanceledOnTouchOutside(true);
        updateDialog.setCancelable(true);
        updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("已取消下载最新安装包");
            }
        });
        ropeProgressBar = window.findViewById(R.id.update_progress);
    }

    /**
     * All three values travel to UpdateServiceApp as intent extras under fixed keys.
     */
    public void downloadNewApk(String updateUrl, String apkName, boolean isForceUpdate) {
        Intent intent = new Intent(this, UpdateServiceApp.class);
        intent.putExtra("updateUrl", updateUrl);
        intent.putExtra("apkName", apkName);
        intent.putExtra("isForceUpdate", isForceUpdate);
        startService(intent);
    }


    private void installApk() {
        InstallUtil.install(activity, Constants.DIR_CACHE + apkName);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 returns from the phone change screen and, on RESULT_OK, carries the new number in
        // the phone extra. Code 13 returns from the install setting, and the install goes ahead
        // only if permission is now granted.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String phone = data.getStringExtra("phone");
            tvPhone.setText(phone);
        } else if (requestCode == 13 && getPackageManager().canRequestPackageInstalls()) {
            installApk();
        }
    }
}
