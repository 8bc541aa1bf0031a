/*
 * Wraps an image response that carries url and fullUrl strings, along with code and message.
 */
package com.draverex.client.bean;

public class ImageResult {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String url;
        public String fullUrl;
    }
}
