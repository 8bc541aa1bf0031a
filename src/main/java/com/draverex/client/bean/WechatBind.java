/*
 * Response body for binding a phone to a WeChat account; on success, data.token is what the app
 * logs in with.
 */
package com.draverex.client.bean;

/**
 * 微信账号绑定手机号的结果
 */
public class WechatBind {

    public int code;
    public String message;
    public Data data;

    public static class Data {
        /** 登录 token */
        public String token;
    }
}
