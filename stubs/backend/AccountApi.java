/*
 * Backend replacement: part of a small local HTTP server that stands in for the app's own
 * backend, which can't be had here. Not part of the app.
 *
 * Account endpoints (api.md §1): sendSms, memberREgister, memberLogin, getUserInfo,
 * forgetPassword. Members live in the store's "members" table, each row holding string fields
 * id, phone, password, name, nickname, avatar, avatar_url, ctime.
 * Settings and the rest of the area (seed: account.json): WeChat login and binding
 * ("wechat_users": code -> member_id), profile changes, feedback, uploads (kept in "uploads" and
 * served back at their fullUrl), the pages ("pages": aboutUs, agreement, privacyPolicy, and the
 * launch screen's agreement page as HTML), the app's version record ("app_versions", its apk
 * served under download/) and the member's ratings ("appraises").
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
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
        server.seed("account.json");
        server.route("index/index/wechatLogin", AccountApi::wechatLogin);
        server.route("/index/index/wechatBindPhone", AccountApi::wechatBindPhone);
        server.route("api/member/updateName", AccountApi::updateName);
        server.route("api/member/updatePassword", AccountApi::updatePassword);
        server.route("api/member/changePhone", AccountApi::changePhone);
        server.route("api/member/memberFeedback", AccountApi::feedback);
        server.route("/index/common/upload", AccountApi::upload);
        server.route("uploads/*", req -> file(req, "uploads"));
        server.route("/index/index/checkApp", AccountApi::checkApp);
        server.route("download/*", req -> file(req, "app_versions"));
        for (String page : new String[]{"aboutUs", "agreement", "privacyPolicy"}) {
            server.route(page.equals("privacyPolicy") ? "/share/privacy/privacyPolicy" : "/index/index/" + page,
                    req -> content(req, page));
        }
        server.route("share/agreement/register", req -> new Reply.Raw(("<html><head><meta charset=\"utf-8\">"
                + "<title>用户协议与隐私政策</title></head><body>" + content(req, "agreement").get("content").getAsString()
                + content(req, "privacyPolicy").get("content").getAsString() + "</body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8"));
        server.route("api/member/getAppraiseList", AccountApi::appraiseList);
        server.route("api/enquiry_order/getAppraiseInfo", AccountApi::appraiseInfo);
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

    /** POST form code=<WeChat auth code>: a seeded code is bound to its member; any other code is a new unbound WeChat user. */
    static Object wechatLogin(Req req) {
        String code = req.opt("code");
        if (code == null) {
            throw ApiException.fail("微信授权失败");
        }
        JsonObject w = req.store.findBy("wechat_users", "code", code);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("code", code);
            w.addProperty("member_id", "");
            req.store.insert("wechat_users", w);
        }
        String memberId = Store.str(w, "member_id");
        JsonObject out = new JsonObject();
        out.addProperty("wechat_id", Store.str(w, "id"));
        out.addProperty("is_bind_phone", memberId.isEmpty() ? "0" : "1");
        out.addProperty("token", memberId.isEmpty() ? "" : req.store.newSession(memberId));
        return out;
    }

    /** POST {phone, smsCode, sms_code, wechat_id, password, repassword}: binds to the phone's member, made if new. */
    static Object wechatBindPhone(Req req) {
        JsonObject w = req.store.byId("wechat_users", req.opt("wechat_id"));
        if (w == null) {
            throw ApiException.fail("微信信息已失效，请重新登录");
        }
        String phone = checkPhone(req.opt("phone"));
        String code = req.opt("smsCode") != null ? req.opt("smsCode") : req.opt("sms_code");
        if (code == null) {
            throw ApiException.fail("验证码不能为空");
        }
        String password = checkPasswords(req);
        if (!req.store.smsCodeMatches(phone, "bind", code)) {
            throw ApiException.fail("验证码错误");
        }
        JsonObject m = req.store.memberByPhone(phone);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("phone", phone);
            m.addProperty("password", password);
            m.addProperty("name", "用户" + phone.substring(7));
            m.addProperty("ctime", Store.now());
            req.store.insert(Store.MEMBERS, m);
        }
        w.addProperty("member_id", Store.str(m, "id"));
        req.store.consumeSmsCode(phone, "bind");
        JsonObject out = new JsonObject();
        out.addProperty("token", req.store.newSession(Store.str(m, "id")));
        return Reply.of(out, "绑定成功");
    }

    /** POST {name}. */
    static Object updateName(Req req) {
        JsonObject m = req.member();
        String name = req.opt("name");
        if (name == null) {
            throw ApiException.fail("请输入姓名");
        }
        m.addProperty("name", name);
        return Reply.of(null, "姓名修改成功");
    }

    /** POST {password, repassword, smsCode}: the code is the one sent to the member's phone for confirm. */
    static Object updatePassword(Req req) {
        JsonObject m = req.member();
        String password = checkPasswords(req);
        confirmCode(req, m, req.opt("smsCode"));
        m.addProperty("password", password);
        return Reply.of(null, "密码修改成功");
    }

    /** POST {phone (new), sms_code, action}: the code is the one sent to the old phone for confirm. */
    static Object changePhone(Req req) {
        JsonObject m = req.member();
        String phone = checkPhone(req.opt("phone"));
        JsonObject other = req.store.memberByPhone(phone);
        if (other != null && other != m) {
            throw ApiException.fail("该手机号已注册");
        }
        confirmCode(req, m, req.opt("sms_code"));
        m.addProperty("phone", phone);
        return Reply.of(null, "手机号修改成功");
    }

    private static void confirmCode(Req req, JsonObject m, String code) {
        if (code == null) {
            throw ApiException.fail("请输入验证码");
        }
        if (!req.store.smsCodeMatches(Store.str(m, "phone"), "confirm", code)) {
            throw ApiException.fail("验证码错误");
        }
        req.store.consumeSmsCode(Store.str(m, "phone"), "confirm");
    }

    /** POST {content, img:"a|b"} -> a row of "feedbacks". */
    static Object feedback(Req req) {
        JsonObject m = req.member();
        String content = req.opt("content");
        if (content == null) {
            throw ApiException.fail("请输入要反馈的内容");
        }
        JsonObject f = new JsonObject();
        f.addProperty("member_id", Store.str(m, "id"));
        f.addProperty("content", content);
        f.addProperty("img", req.str("img"));
        f.addProperty("ctime", Store.now());
        req.store.insert("feedbacks", f);
        return Reply.of(null, "感谢反馈");
    }

    /** POST multipart file -> data {url (relative), fullUrl}; the file is served back at fullUrl. */
    static Object upload(Req req) {
        Req.Part part = req.files.get("file");
        if (part == null || part.data.length == 0) {
            throw ApiException.fail("请选择文件");
        }
        String name = part.filename == null ? "" : part.filename.toLowerCase();
        JsonObject f = new JsonObject();
        f.addProperty("file", req.store.nextId("uploads") + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ""));
        f.addProperty("type", part.contentType == null ? "application/octet-stream" : part.contentType);
        f.addProperty("data", Base64.getEncoder().encodeToString(part.data));
        req.store.insert("uploads", f);
        JsonObject out = new JsonObject();
        out.addProperty("url", "uploads/" + Store.str(f, "file"));
        out.addProperty("fullUrl", base(req) + "uploads/" + Store.str(f, "file"));
        return Reply.of(out, "上传成功");
    }

    /** GET <folder>/<name>: an uploaded file, or the apk an app version names. */
    static Object file(Req req, String table) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        JsonObject f = req.store.findBy(table, "file", name);
        if (f == null) {
            throw new ApiException(ApiException.NOT_FOUND, "文件不存在");
        }
        if (table.equals("uploads")) {
            return new Reply.Raw(Base64.getDecoder().decode(Store.str(f, "data")), Store.str(f, "type"));
        }
        // The apk sent here is filler: a byte array of the size the version row records, every
        // byte the letter 'a'. It is not an Android package, where the app's own backend sends the
        // real installer.
        byte[] apk = new byte[Integer.parseInt(Store.str(f, "size"))];
        Arrays.fill(apk, (byte) 'a');
        return new Reply.Raw(apk, "application/vnd.android.package-archive");
    }

    /** POST {platform, version, from} -> data: the platform's version record, its apk as a full url. */
    static Object checkApp(Req req) {
        JsonObject v = req.store.findBy("app_versions", "platform", req.opt("platform"));
        if (v == null) {
            throw ApiException.fail("暂无版本信息");
        }
        JsonObject out = new JsonObject();
        for (String f : new String[]{"android_version", "android_content", "is_force_update"}) {
            out.addProperty(f, Store.str(v, f));
        }
        out.addProperty("android_url", base(req) + "download/" + Store.str(v, "file"));
        return out;
    }

    /** data {content}: the page's HTML from "pages". */
    static JsonObject content(Req req, String page) {
        JsonObject out = new JsonObject();
        out.addProperty("content", Store.str(req.store.byId("pages", page), "content"));
        return out;
    }

    /** GET ?pageSize=&page= -> data {rows, total}: a page of the member's ratings (page 1 of 10 when none is sent). */
    static Object appraiseList(Req req) {
        return OrderApi.page(req, req.store.filterBy("appraises", "member_id", Store.str(req.member(), "id")));
    }

    /** GET ?order_id= -> data: the member's rating of that order. */
    static Object appraiseInfo(Req req) {
        String memberId = Store.str(req.member(), "id");
        for (JsonObject a : req.store.filterBy("appraises", "order_id", req.opt("order_id"))) {
            if (memberId.equals(Store.str(a, "member_id"))) {
                return a;
            }
        }
        throw ApiException.fail("暂无评价");
    }

    /** "http://<host the app called>/". */
    private static String base(Req req) {
        return "http://" + req.headers.getFirst("Host") + "/";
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
