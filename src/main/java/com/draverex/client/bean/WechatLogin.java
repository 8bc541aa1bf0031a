/*
 * Response body for WeChat login. Callers read either token or wechat_id depending on
 * is_bind_phone, which is compared as the string "1".
 */
package com.draverex.client.bean;

/**
 * 微信登录结果
 */
public class WechatLogin {

    public int code;
    public String message;
    public Data data;

    public static class Data {
        /** "1" 已绑定手机号 */
        public String is_bind_phone;
        /** 已绑定时的登录 token */
        public String token;
        /** 未绑定时，绑定手机号要带上的微信标识 */
        public String wechat_id;
    }
}
