/*
 * Wraps one chat user's profile: an id, account, real name, avatar_url, dq_id, dt_id and
 * hospital_id.
 */
package com.draverex.client.bean;

public class IMUserInfoResult {

    public int code;
    public Data data;
    public String message;

    public static class Data {
        public String id;
        public String account;
        public String real_name;
        public String avatar_url;
        public String dq_id;
        public String dt_id;
        public String hospital_id;
    }
}
