/*
 * Backend replacement: part of a small local HTTP server that stands in for the app's own
 * backend, which can't be had here. Not part of the app.
 *
 * Account endpoints (api.md §1): sendSms, memberREgister, memberLogin, getUserInfo,
 * forgetPassword. Members live in the store's "members" table, each row holding string fields
 * id, phone, password, name, nickname, avatar, avatar_url, ctime.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class AccountApi {

    /** The action values ServerDao's TYPE_VERIFYCODE_* constants send to sendSms. */
    private static final Set<String> SMS_ACTIONS =
            new HashSet<>(Arrays.asList("register", "forget", "confirm", "bind", "change"));
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    private AccountApi() {
    }

    static void install(BackendServer server) {
        server.route("/index/index/sendSms", AccountApi::sendSms);
        server.route("/index/index/memberREgister", AccountApi::register);
        server.route("/index/index/memberLogin", AccountApi::login);
        server.route("api/member/getUserInfo", AccountApi::getUserInfo);
        server.route("/index/index/forgetPassword", AccountApi::forgetPassword);
    }

    /**
     * The member as the app's Login bean reads it (data.*), with the session token in both
     * token and auth_token. The password goes along: the app logs into the chat with the
     * member's phone and password (ImUtil.login, after login).
     */
    public static JsonObject userView(JsonObject member, String token) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> e : member.entrySet()) {
            out.add(e.getKey(), e.getValue().deepCopy());
        }
        for (String f : new String[]{"id", "name", "nickname", "phone", "avatar", "avatar_url", "ctime"}) {
            if (!out.has(f) || out.get(f).isJsonNull()) {
                out.addProperty(f, "");
            }
        }
        out.addProperty("token", token);
        out.addProperty("auth_token", token);
        return out;
    }

    /** GET sendSms?action=&phone= : makes a code and prints it in place of the SMS gateway. */
    static Object sendSms(Req req) {
        String phone = checkPhone(req.opt("phone"));
        String action = req.opt("action");
        if (action == null || !SMS_ACTIONS.contains(action)) {
            throw ApiException.fail("验证码类型错误");
        }
        String code = req.store.issueSmsCode(phone, action);
        System.out.println("[sms] " + phone + " " + action + " " + code);
        System.out.flush();
        return Reply.of(null, "验证码已发送");
    }

    /** POST memberREgister {phone, password, repassword, smsCode}. */
    static Object register(Req req) {
        String phone = checkPhone(req.opt("phone"));
        String code = req.opt("smsCode");
        if (code == null) {
            throw ApiException.fail("验证码不能为空");
        }
        String password = checkPasswords(req);
        if (!req.store.smsCodeMatches(phone, "register", code)) {
            throw ApiException.fail("验证码错误");
        }
        if (req.store.memberByPhone(phone) != null) {
            throw ApiException.fail("该手机号已注册");
        }
        JsonObject m = new JsonObject();
        m.addProperty("phone", phone);
        m.addProperty("password", password);
        String name = "用户" + phone.substring(phone.length() - 4);
        m.addProperty("name", name);
        m.addProperty("nickname", name);
        m.addProperty("avatar", "");
        m.addProperty("avatar_url", "");
        m.addProperty("ctime", Store.now());
        req.store.insert(Store.MEMBERS, m);
        req.store.consumeSmsCode(phone, "register");
        return Reply.of(null, "注册成功");
    }

    /** POST memberLogin {phone, password} -> data: the member with a fresh session token. */
    static Object login(Req req) {
        String phone = checkPhone(req.opt("phone"));
        String password = req.param("password");
        if (password == null || password.isEmpty()) {
            throw ApiException.fail("密码不能为空");
        }
        JsonObject m = req.store.memberByPhone(phone);
        if (m == null) {
            throw ApiException.fail("该手机号未注册");
        }
        if (!password.equals(Store.str(m, "password"))) {
            throw ApiException.fail("密码错误");
        }
        String token = req.store.newSession(Store.str(m, "id"));
        return Reply.of(userView(m, token), "登录成功");
    }

    /** GET getUserInfo, by the Auth-Token header -> data: the member with that same token. */
    static Object getUserInfo(Req req) {
        JsonObject m = req.member();
        return userView(m, req.token());
    }

    /** POST forgetPassword {phone, password, repassword, smsCode}: sets the new password. */
    static Object forgetPassword(Req req) {
        String phone = checkPhone(req.opt("phone"));
        String code = req.opt("smsCode");
        if (code == null) {
            throw ApiException.fail("验证码不能为空");
        }
        String password = checkPasswords(req);
        if (!req.store.smsCodeMatches(phone, "forget", code)) {
            throw ApiException.fail("验证码错误");
        }
        JsonObject m = req.store.memberByPhone(phone);
        if (m == null) {
            throw ApiException.fail("该手机号未注册");
        }
        m.addProperty("password", password);
        req.store.consumeSmsCode(phone, "forget");
        return Reply.of(null, "密码修改成功");
    }

    private static String checkPhone(String phone) {
        if (phone == null) {
            throw ApiException.fail("请输入手机号");
        }
        if (!PHONE.matcher(phone).matches()) {
            throw ApiException.fail("手机号格式错误");
        }
        return phone;
    }

    /** password and repassword present and equal; returns the password. */
    private static String checkPasswords(Req req) {
        String password = req.param("password");
        String repassword = req.param("repassword");
        if (password == null || password.isEmpty()) {
            throw ApiException.fail("密码不能为空");
        }
        if (repassword == null || repassword.isEmpty()) {
            throw ApiException.fail("请再次输入密码");
        }
        if (!password.equals(repassword)) {
            throw ApiException.fail("两次密码输入不一致");
        }
        return password;
    }
}
