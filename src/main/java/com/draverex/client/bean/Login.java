/*
 * Wraps the login response. Its data is a UserInfo holding the account's id, names, phone, avatar,
 * token, auth_token and creation time.
 */
package com.draverex.client.bean;

public class Login {

    public int code;
    public String message;

    public UserInfo data;

    public static class UserInfo {
        public String id;
        public String name;
        public String nickname;
        public String phone;
        public String password;
        public String avatar;
        public String avatar_url;
        public String token;
        public String ctime;
        public String auth_token;
    }
}
