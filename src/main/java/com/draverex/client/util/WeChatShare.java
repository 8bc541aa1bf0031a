/*
 * Shares a web link to a WeChat friend chat through the OpenSDK. shareWeb checks that WeChat is
 * installed and builds the page message. On a background thread it then fetches the thumbnail,
 * shrinks it with toThumbData, and posts the send back to the UI thread.
 */
package com.draverex.client.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.draverex.client.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 分享到微信
 */
public class WeChatShare {

    private static final int THUMB_SIZE = 150;

    /**
     * 把网页链接分享给微信好友。缩略图从 thumbUrl 下载，下载失败时用应用图标。
     *
     * @param appId       微信开放平台的应用 id
     * @param url         网页地址
     * @param title       标题
     * @param description 描述
     * @param thumbUrl    缩略图地址
     */
    public static void shareWeb(final Activity activity, String appId, String url, String title,
                                String description, final String thumbUrl) {
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
        // The app is registered with its appId before the API checks for WeChat or sends anything.
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("您还没有安装微信");
            return;
        }
        final WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = description;
        // 缩略图要联网下载，放到子线程，发送回到主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap thumb = null;
                try {
                    // get() blocks until the decode finishes or fails. Any failure, a null
                    // thumbUrl included, lands in the catch and leaves thumb null for the
                    // launcher-icon fallback below.
                    thumb = Glide.with(activity).asBitmap().load(thumbUrl).submit(THUMB_SIZE, THUMB_SIZE).get();
                } catch (Exception e) {
                    LogOut.d("分享缩略图加载失败", e.toString());
                }
                if (thumb == null) {
                    thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                }
                msg.thumbData = toThumbData(thumb);
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The timestamp gives each request a distinct transaction id, so replies can be
                // told apart.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // WXSceneSession sends to a single chat rather than to Moments.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        api.sendReq(req);
                    }
                });
            }
        }).start();
    }

    /**
     * 缩放到 150x150 以内并压成 JPEG，大小不超过微信的缩略图上限（32KB）
     */
    private static byte[] toThumbData(Bitmap bitmap) {
        // Example: a 600 x 300 bitmap gets scale 0.25 and becomes 150 x 75, while one already
        // within 150 px keeps scale 1. Math.max(1, …) stops a thin side from rounding down to 0.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        // Quality steps through 90, 80 and so on down to 10 until the JPEG fits the SDK's size
        // limit. The attempt at 10 is the last, and its bytes are what is returned.
        do {
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > WXMediaMessage.THUMB_LENGTH_LIMIT && quality > 0);
        return out.toByteArray();
    }
}
