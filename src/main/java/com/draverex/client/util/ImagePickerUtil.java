/*
 * Shows a bottom popup for taking a photo or picking gallery images through PictureSelector, once
 * camera and storage-write permissions are granted. While the popup is up, the activity window is
 * dimmed to half opacity, and the dismiss listener restores full opacity however the popup closes.
 * Either choice launches PictureSelector with the caller's request code, so the images come back
 * to the calling activity's result handling under CHOOSE_REQUEST. A refused permission shows a
 * centred toast instead.
 */
package com.draverex.client.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.draverex.client.R;

/*
 * 选择图片
 */
public class ImagePickerUtil {

    /**
     * maxSelectNum limits only the gallery selection; the camera path takes one photo. Exceptions
     * raised while setting up the request are caught and logged, so the caller never sees an
     * error.
     */
    public static void showPop(Activity context, int maxSelectNum, int CHOOSE_REQUEST) {
        try {
            AndPermission
                    .with(context)
                    .runtime()
                    .permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(permissions -> {
                        View root = View.inflate(context, R.layout.layout_bottom_dialog, null);
                        TextView tvAlbum = root.findViewById(R.id.tv_album);
                        TextView tvCamera = root.findViewById(R.id.tv_camera);
                        TextView tvCancel = root.findViewById(R.id.tv_cancel);
                        // Full width and content height. The transparent background, together with
                        // focusable and outside-touchable, lets a tap outside or the back key
                        // close the popup.
                        final PopupWindow pop = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        pop.setOutsideTouchable(true);
                        pop.setFocusable(true);
                        WindowManager.LayoutParams params = context.getWindow().getAttributes();
                        // The alpha applies to the whole activity window, so it is reset in
                        // onDismiss, which runs on every close, not only on button clicks.
                        params.alpha = 0.5f;
                        context.getWindow().setAttributes(params);
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                                params.alpha = 1.0f;
                                context.getWindow().setAttributes(params);
                            }
                        });
                        pop.setAnimationStyle(R.style.main_menu_photo_anim);
                        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int id = view.getId();
                                if (id == R.id.tv_camera) {
                                    // Captures a single image with the camera, compressed and
                                    // loaded through the Glide engine.
                                    PictureSelector.create(context).openCamera(PictureMimeType.ofImage())
                                            .compress(true)
                                            .imageEngine(GlideEngine.createGlideEngine())
                                            .forResult(CHOOSE_REQUEST);
                                } else if (id == R.id.tv_album) {
                                    // Multiple-selection gallery: at least 1 and at most
                                    // maxSelectNum images in a four-column grid, with the
                                    // in-gallery camera tile hidden and the result compressed.
                                    PictureSelector.create(context).openGallery(PictureMimeType.ofImage())
                                            .maxSelectNum(maxSelectNum)
                                            .imageEngine(GlideEngine.createGlideEngine())
                                            .minSelectNum(1)
                                            .isCamera(false)
                                            .compress(true)
                                            .imageSpanCount(4)
                                            .selectionMode(PictureConfig.MULTIPLE)
                                            .forResult(CHOOSE_REQUEST);
                                }
                                // Every button, cancel included, reaches this point, so the popup
                                // closes after any choice and onDismiss restores the window.
                                if (pop.isShowing()) {
                                    pop.dismiss();
                                }
                            }
                        };
                        tvAlbum.setOnClickListener(listener);
                        tvCamera.setOnClickListener(listener);
                        tvCancel.setOnClickListener(listener);
                    })
                    .onDenied(permissions ->
                            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("相册或者摄像头权限获取失败，请重试"))
                    .start();
        } catch (Exception e) {
            LogOut.d("选择图片异常", e.toString());
        }
    }
}
