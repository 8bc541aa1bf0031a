/*
 * Wraps an image or video address, and sorts instances by a pos value that callers set.
 */
package com.draverex.client.bean;

import android.text.TextUtils;

/**
 * 视频、图片封装 bean
 */
public class ImageBean implements Comparable<ImageBean> {

    public String imageUrl;
    public String url;

    /**
     * 自定义位置
     */
    public int pos;

    public ImageBean() {
    }

    /**
     * If imageUrl contains the fixed host prefix, url gets imageUrl with that prefix removed.
     * Otherwise url stays null.
     */
    public ImageBean(String imageUrl) {
        this.imageUrl = imageUrl;
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("http://cdn.clinic.example/")) {
            this.url = imageUrl.replace("http://cdn.clinic.example/", "");
        }
    }

    @Override
    public int compareTo(ImageBean imageBean) {
        // Sorts ascending by pos. For example, pos 2 compared with pos 5 gives -3, so the lower
        // pos comes first.
        return this.pos - imageBean.pos;
    }
}
