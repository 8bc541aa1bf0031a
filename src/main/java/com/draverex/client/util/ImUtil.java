/*
 * Handles the Hyphenate IM session and the chat and call screens that depend on it. login stores
 * the app user's name, avatar and phone with the IM account, then either logs in directly or first
 * logs out a different account and logs in from that logout's success callback. Once login
 * succeeds, loginHX loads the stored conversations. chatMsg, chatVoice and chatVideo each request
 * camera and storage-read permission, and only when it is granted do they open the chat screen or
 * start a one-to-one call; a refusal shows a centred toast.
 */
package com.draverex.client.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatdemo.section.av.VideoCallActivity;
import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easecallkit.base.EaseCallType;
import com.hyphenate.easeui.interfaces.EaseMessageCallback;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.draverex.client.http.LocalDao;
import com.draverex.client.ui.msg.ChatActivity;

/*
 * 环信助手
 */
public class ImUtil {

    /**
     * Precondition: LocalDao.getUser() and its data must be set, because their name, avatar and
     * phone are read before any login. The profile is saved before the login attempt, so it is
     * stored even if that login later fails. If loginName is already the current user, neither
     * branch acts and the existing session is kept.
     */
    public static void login(String loginName, String pass) {
        String userCur = EMClient.getInstance().getCurrentUser();
        LogOut.d("环信", "登录:" + loginName);
        LocalDao.saveImUser(loginName, LocalDao.getUser().data.name, LocalDao.getUser().data.avatar_url, LocalDao.getUser().data.phone);

        if (TextUtils.isEmpty(userCur)) {
            LogOut.d("环信", "当前无登录用户");
            loginHX(loginName, pass);
        } else {
            LogOut.d("环信", "当前登录用户：" + userCur);
            // A different user is logged in, so log out first. The new login starts from the
            // onSuccess that the logout reports. onError just logs, so on that path no login follows.
            if (!userCur.equals(loginName)) {
                //不是同一个用户，先退出登录
                EMClient.getInstance().logout(true, new EaseMessageCallback() {
                    // Both onSuccess overloads start the new login, so the login follows whichever
                    // one the callback delivers.
                    @Override
                    public void onSuccess(EMMessage message, int resultCode) {
                        LogOut.d("环信", userCur + "退出登录成功");
                        loginHX(loginName, pass);
                    }

                    @Override
                    public void onSuccess() {
                        LogOut.d("环信", userCur + "退出登录成功2222222");
                        loginHX(loginName, pass);
                    }

                    @Override
                    public void onError(int code, String error) {
                        LogOut.d("环信", userCur + "退出登录 onError " + error);
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                        LogOut.d("环信", userCur + "退出登录 onProgress " + status);
                    }
                });
            }
        }
    }

    /**
     * Performs the IM login itself and returns nothing to the caller, so success or failure shows
     * only in the log. onError and onProgress also forward to EaseMessageCallback's own handlers.
     */
    private static void loginHX(String loginName, String pass) {
        EMClient.getInstance().login(loginName, pass, new EaseMessageCallback() {
            @Override
            public void onSuccess() {
                LogOut.d("环信", "环信登录成功");
                // Only the no-argument success does this; it loads the locally stored
                // conversations so they are available once the session starts.
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onSuccess(EMMessage emMessage, int result) {
                LogOut.d("环信", "环信登录成功 onSuccess " + result);
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                LogOut.d("环信", "环信登录失败" + error);
            }

            @Override
            public void onProgress(int progress, String status) {
                super.onProgress(progress, status);
                LogOut.d("环信", "环信登录中......");
            }
        });
    }

    /**
     * Opens ChatActivity with userName and with the IM account under the extra "id", but only
     * after camera and storage-read permissions are granted.
     */
    public static void chatMsg(Context context, String userName, String mHxName) {
        AndPermission
                .with(context)
                .runtime()
                .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE)
                .onGranted(permissions -> ActivityUtils.startActivity(new Intent(context, ChatActivity.class).putExtra("userName", userName).putExtra("id", mHxName)))
                .onDenied(permissions -> ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("聊天相关权限获取失败，请重试"))
                .start();
    }

    /**
     * Starts a one-to-one voice call to mHxName through EaseCallKit after the same permission
     * check, passing the local user map and using VideoCallActivity as the call screen.
     */
    public static void chatVoice(Context context, String mHxName) {
        AndPermission
                .with(context)
                .runtime()
                .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE)
                .onGranted(permissions -> EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VOICE_CALL, mHxName, LocalDao.getLocalUserMap(), VideoCallActivity.class))
                .onDenied(permissions -> ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("聊天相关权限获取失败，请重试"))
                .start();
    }

    /**
     * Same flow as chatVoice, but with SINGLE_VIDEO_CALL.
     */
    public static void chatVideo(Context context, String mHxName) {
        AndPermission
                .with(context)
                .runtime()
                .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE)
                .onGranted(permissions -> EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VIDEO_CALL, mHxName, LocalDao.getLocalUserMap(), VideoCallActivity.class))
                .onDenied(permissions -> ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("聊天相关权限获取失败，请重试"))
                .start();
    }

    /**
     * Ends the IM session with no login afterwards; success is only logged, and the first overload
     * logs the result code and the message body.
     */
    public static void loginOut() {
        EMClient.getInstance().logout(true, new EaseMessageCallback() {
            @Override
            public void onSuccess(EMMessage emMessage, int resultCode) {
                LogOut.d(resultCode + " ; 退出登录成功", emMessage.getBody().toString());
            }

            @Override
            public void onSuccess() {
                LogOut.d("环信", "退出登录成功");
            }
        });
    }
}
