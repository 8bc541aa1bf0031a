/*
 * Splash screen that either asks for privacy consent or waits three seconds and moves on. Until
 * consent has been recorded, a non-cancelable dialog offers agree, refuse and read-agreement.
 * Agreeing records consent and schedules runnable on the image view, which opens MainActivity or
 * LoginActivity depending on LocalDao.hadEnter and then closes. Tapping the image skips the wait
 * and chooses by LocalDao.isLogin instead. onDestroy removes any pending run.
 */
package com.draverex.client.ui.pub;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.config.Constants;
import com.draverex.client.http.LocalDao;
import com.draverex.client.util.LogOut;

public class LaunchActivity extends BaseActivity {
    @BindView(R.id.image)
    ImageView image;
    private boolean hasLoadImageComplete;
    private Dialog privateTipDialog;
    private Dialog privateRefuseTipDialog;
    /**
     * Although declared as a Thread, this object is never started. It is only posted to the image
     * view and removed from it, so run executes on the main thread.
     */
    private Thread runnable = new Thread() {
        public void run() {
            LogOut.d("hasLoadImageComplete;;", hasLoadImageComplete);

            // This path chooses by hadEnter, while the image tap below chooses by isLogin.
            if (LocalDao.hadEnter()) {
                MainActivity.startActivity(activity, 0);
            } else {
                LoginActivity.startActivity(activity, 0);
            }
            finish();
        }
    };

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_launch, null);
    }

    @Override
    protected void setActionBarDetail() {
        layActionBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        initPrivateTipDialog();
    }

    @OnClick(R.id.image)
    public void onClick() {
        if (LocalDao.isLogin()) {
            MainActivity.startActivity(activity, 0);
        } else {
            LoginActivity.startActivity(activity, 0);
        }
        finish();

    }

    @Override
    protected void onDestroy() {
        // The 3-second wait ends with this screen, however it was left.
        image.removeCallbacks(runnable);
        super.onDestroy();
    }


    private void initPrivateTipDialog(){
        // The privacy dialog shows until the user has agreed once (hadEnter is false). Otherwise
        // the 3-second timer starts right away.
        if (!LocalDao.hadEnter()) {

            // The agree, refuse and read-agreement actions are wired on the inflated layout before
            // the dialog is built around it.
            View view = getLayoutInflater().inflate(R.layout.dialog_private_tip, null);
            view.findViewById(R.id.tvAgreement).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (privateTipDialog != null) {
                        privateTipDialog.dismiss();
                    }
                    // Consent is recorded before the wait starts, so if the app is closed during
                    // the three seconds the dialog does not come back.
                    LocalDao.recordEnter();
                    image.postDelayed(runnable, 3000);
                }
            });
            view.findViewById(R.id.tvRefuse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The consent dialog stays open underneath, so the refuse dialog's "look
                    // again" button returns the user to it.
                    initPrivateRefuseTipDialog();
                }
            });
            view.findViewById(R.id.tvLookAgreement).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The agreement opens in another screen while the consent dialog stays up.
                    WebViewActivity.startActivity(activity, "用户协议与隐私政策", Constants.URL_AGREEMENT_REGISTER, "我已阅读");
                }
            });

            // A non-cancelable dialog cannot be closed with back or an outside tap, so one of its
            // buttons must be chosen.
            privateTipDialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
            privateTipDialog.show();
        }else {
            image.postDelayed(runnable, 3000);
        }

    }
    /**
     * Each tap on refuse builds a new dialog, and the field keeps only the newest one for the
     * dismiss below.
     */
    private void initPrivateRefuseTipDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_private_refuse_tip, null);
        view.findViewById(R.id.tvLookAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privateRefuseTipDialog.dismiss();
            }
        });

        view.findViewById(R.id.tvExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The process ends without consent being recorded, so the dialog appears again on
                // the next launch.
                System.exit(0);
            }
        });

        privateRefuseTipDialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        privateRefuseTipDialog.show();
    }
}
