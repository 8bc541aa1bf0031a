/*
 * Renders an HTML string into a TextView, with images that load in the background. setHtmlWithPic
 * parses the HTML with imageGetter, which either returns an already-downloaded drawable from
 * images or starts getPic and leaves that image out for now. When a download finishes, getPic
 * scales the image to screen width, caches it by its src and re-parses the stored HTML on the UI
 * thread, so the image appears on the next pass.
 */
package com.draverex.client.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * Html.fromHtml图文混排
 */
public class HtmlUtils {
    private TextView text;
    private Activity activity;
    private String resource;
    private static HtmlUtils instance;

    private HtmlUtils(Activity activity, TextView text) {
        this.activity = activity;
        this.text = text;
        // images has no initializer and is set here, before imageGetter can ever read it.
        images = new ArrayMap<String, Drawable>();
    }

    public static HtmlUtils getInstance(Activity activity, TextView text){
        // Each call builds a new helper, so its image cache is not shared with other calls.
        return new HtmlUtils(activity,text);
    }


    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            // 复用
            if (images.get(source) != null) {
                LogOut.d("TAG","缓存图片"+source);
                drawable= images.get(source);
            } else {
                LogOut.d("TAG","加载新图片"+source);
                getPic(source);
                // Returning null means this pass renders that tag without an image.
                drawable = null;
            }
            return drawable;
        }
    };

    private Map<String,Drawable> images ;

    /**
     * 必须在主线程执行
     * @param resource
     */
    public void setHtmlWithPic(String resource){
        this.resource = resource;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text.setText(Html.fromHtml(resource, Html.FROM_HTML_MODE_COMPACT, imageGetter, null));
        } else {
            text.setText(Html.fromHtml(resource, imageGetter, null));
        }
    }

    private void getPic(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(path).openStream()) {
                    final Drawable drawable = Drawable.createFromStream(in, "");
                    //切换主线程，更新UI
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (drawable != null) {
                                //动态获取屏幕的大小（宽、高）
                                WindowManager wm = (WindowManager) activity.getSystemService(Context
                                        .WINDOW_SERVICE);
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                wm.getDefaultDisplay().getMetrics(displayMetrics);

                                // The height follows the image's aspect ratio at full screen
                                // width, e.g. a 600×400 image on a 1080 px screen becomes
                                // 1080×720.
                                float picRatio = (float) drawable.getIntrinsicHeight() / (float) drawable
                                        .getIntrinsicWidth();
                                //按照图片的比例重新绘制显示大小
                                int width = displayMetrics.widthPixels;
                                int height = (int) ((float) width * picRatio);

                                drawable.setBounds(0, 0, width, height);
                                // The map is written here on the UI thread, the same thread on
                                // which imageGetter reads it.
                                images.put(path, drawable);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // Re-parses the latest stored resource, so if setHtmlWithPic
                                    // was called again in the meantime, the newer HTML is shown.
                                    text.setText(Html.fromHtml(resource, Html.FROM_HTML_MODE_COMPACT, imageGetter, null));
                                } else {
                                    text.setText(Html.fromHtml(resource, imageGetter, null));
                                }
                            }
                        }
                    });

                } catch (IOException e) {
                    // A failed download is only logged; the image stays missing until a later
                    // parse asks for it again.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
