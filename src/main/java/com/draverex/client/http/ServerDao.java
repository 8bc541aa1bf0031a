/*
 * Wraps the app's backend HTTP endpoints. Each public method turns its arguments into a URL query,
 * a JSON body, a form body or a multipart file, sends it asynchronously through OkGo, and reports
 * back to a RequestManagerImpl under the caller's requestCode. Most requests read the login token
 * and the selected city id from LocalDao at send time and attach them as the Auth-Token and
 * city-id headers, so a change to the stored user or city affects the next request without
 * rebuilding this object. Every response callback funnels into analysis, which reads the body's
 * status code and calls either onSuccess with the raw body or onFail with a NetBaseStatus. All
 * requests are tagged with the Context given to the constructor, so that one Context groups every
 * call made through this instance.
 */
package com.draverex.client.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.draverex.client.bean.AskOrderParam;
import com.draverex.client.bean.BookingOrderParam;
import com.draverex.client.bean.ParamJibingshi;
import com.draverex.client.config.Constants;
import com.draverex.client.util.LogOut;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Keeps no per-request state besides the Context. Each call's requestCode and RequestManagerImpl
 * are captured by its own anonymous callback, so calls that overlap in time do not mix up their
 * results.
 */
public class ServerDao {


    /***绑定手机***/
    public static String TYPE_VERIFYCODE_BIND = "bind";
    /***忘记密码***/
    public static String TYPE_VERIFYCODE_FORGET = "forget";
    /**
     * getVerifyCode copies its type argument straight into the action query parameter. These
     * TYPE_VERIFYCODE_ strings are the values that parameter's Javadoc points to, and changePhone
     * reads the change value from its static field when it builds its body.
     */
    public static String TYPE_VERIFYCODE_CONFIRM = "confirm";
    /***新用户注册***/
    public static String TYPE_VERIFYCODE_REGISTER = "register";
    /***更换手机***/
    public static String TYPE_VERIFYCODE_CHANGE_PHONE = "change";


    /**
     * Used as the OkGo tag of every request and handed to each StringCallback. It is held for as
     * long as this object is referenced.
     */
    private final Context context;

    /**
     * Only stores the Context. No request is sent and no LocalDao value is read until a request
     * method runs.
     */
    public ServerDao(Context context) {
        this.context = context;
    }


    /**
     * 获取 token
     */
    private String getToken() {
        // There are three outcomes. The method returns null when nobody is logged in or the stored
        // user or its data is missing. It returns an empty string when a logged-in user carries
        // neither token field. Otherwise it returns the token field, falling back to auth_token
        // only when token is empty. For example, token empty with auth_token set yields
        // auth_token, and both set yields token.
        if (!LocalDao.isLogin()) {
            return null;
        }
        if (LocalDao.getUser() == null) {
            return null;
        }
        if (LocalDao.getUser().data == null) {
            return null;
        }
        // Starts as empty rather than null, so a logged-in user without any token gives an empty
        // header value, distinct from the null returned for the logged-out case.
        String token = "";
        if (TextUtils.isEmpty(LocalDao.getUser().data.token)) {
            if (!TextUtils.isEmpty(LocalDao.getUser().data.auth_token)) {
                token = LocalDao.getUser().data.auth_token;
            }
        } else {
            token = LocalDao.getUser().data.token;
        }
        return token;
    }


    /**
     * Read fresh on each call, so the city-id header and any city_id query value follow whatever
     * city LocalDao holds at the moment the request is built.
     */
    private String getCityId() {
        return LocalDao.getCityId();
    }

    /**
     * Latitude as stored by LocalDao. It is paired with getCityLon wherever a request sends the
     * saved position, as in searchHospital, getFilterHospitalList and getHospitalInfo.
     */
    private String getCityLats() {
        return LocalDao.getLats();
    }

    /**
     * Longitude counterpart of getCityLats. Both are strings, so they are concatenated into URLs
     * exactly as LocalDao holds them.
     */
    private String getCityLon() {
        return LocalDao.getLon();
    }


    /**
     * Turns a raw response into at most one callback on requestManager: onSuccess with the
     * unparsed body when the body's code is 0, otherwise onFail with a NetBaseStatus. The body is
     * passed on as a string so each caller can parse its own data shape; only the shared status
     * fields are read here. The isUploadImage flag swaps in an image-upload retry message for
     * server-reported failures and for parse failures.
     */
    private void analysis(final int requestCode, final RequestManagerImpl requestManager,
                          Response<String> response, boolean isUploadImage) {
        // Without a manager there is nobody to notify, so the response is dropped without parsing
        // or logging.
        if (requestManager == null) {
            return;
        }
        // A null or empty body cannot carry a status code. It fails with the generic data-error
        // text even for uploads, because this check runs before the upload flag is consulted.
        if (TextUtils.isEmpty(response.body())) {
            requestManager.onFail(new NetBaseStatus("数据异常"), requestCode);
            return;
        }

        try {
            // Only the shared status fields are mapped. A body that is not JSON throws here, and a
            // body that parses to no object throws at the code read below; both end in the catch
            // block.
            NetBaseStatus netBaseStatus = GsonUtils.fromJson(response.body(), NetBaseStatus.class);
            // Zero is the only success code. Any other value, negative or positive, is forwarded
            // as a failure carrying the parsed code.
            if (netBaseStatus.code == 0) {
                requestManager.onSuccess(response.body(), requestCode);
            } else {

                // Overwrites the parsed message. For uploads the server's text never reaches the
                // caller, while the server's code still does.
                if (isUploadImage) {
                    netBaseStatus.message = "图片上传失败，请重试";
                }

                requestManager.onFail(netBaseStatus, requestCode);
            }
        } catch (Exception e) {
            // Logs the requestCode together with the exception text, so a parse failure in the log
            // can be matched to the call that produced it.
            LogOut.d("requestCode：" + requestCode + " 解析异常：", e.toString());
            // A parse failure has no server message to pass on, so a fresh NetBaseStatus is built
            // from a fixed string. Its code is whatever that one-argument constructor sets.
            requestManager.onFail(new NetBaseStatus(isUploadImage ? "图片上传失败，请重试" : "数据异常"), requestCode);
        }
    }

    /**
     * Overload used by every request except uploadFile. It keeps the server's failure messages
     * unchanged.
     */
    private void analysis(final int requestCode, final RequestManagerImpl requestManager,
                          Response<String> response) {
        analysis(requestCode, requestManager, response, false);
    }

    /**
     * 上传文件
     *
     * @param requestCode    唯一Code
     * @param uploadFilePath 文件路径
     */
    public void uploadFile(final int requestCode, String uploadFilePath, final RequestManagerImpl requestManager) {
        // The single path is wrapped in a list because addFileParams takes a list, and the file
        // goes up as a multipart part named file. Nothing here checks that the path exists before
        // the request is built.
        List<File> files = new ArrayList<>();
        File file = new File(uploadFilePath);
        files.add(file);
        OkGo.<String>post(Constants.HOST + "/index/common/upload")// 请求方式和请求url
                .addFileParams("file", files)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)// 请求的 tag, 主要用于取消对应的请求
                .execute(new StringCallback(context) {
                    // Uses the upload variant of analysis. Server-reported and parse failures
                    // reach the caller with the image-upload retry message instead of the server's
                    // own text.
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response, true);
                    }
                });
    }


    /**
     * 关于我们
     *
     * @param requestCode
     * @param requestManager
     */
    public void aboutUs(final int requestCode,
                        final RequestManagerImpl requestManager) {

        // Carries from=member in the query string, the same from value that checkApp puts in its
        // JSON body.
        OkGo.<String>get(Constants.HOST + "/index/index/aboutUs?from=member")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * 协议
     *
     * @param requestCode
     * @param requestManager
     */
    public void agreement(final int requestCode,
                          final RequestManagerImpl requestManager) {

        // A plain GET with no parameters. The caller gets the whole body back under its
        // requestCode and must extract the agreement content itself.
        OkGo.<String>get(Constants.HOST + "/index/index/agreement")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }
    /**
     * Same request shape as agreement, but under the share path instead of the index path.
     */
    public void privacyPolicy(final int requestCode,
                          final RequestManagerImpl requestManager) {

        OkGo.<String>get(Constants.HOST + "/share/privacy/privacyPolicy")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * No query parameters are sent. The only inputs are the token and the stored city id in the
     * headers, so the city chosen in LocalDao is the only thing that varies between calls.
     */
    public void index(final int requestCode,
                      final RequestManagerImpl requestManager) {

        OkGo.<String>get(Constants.HOST + "/index/index/home")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * The coordinates are appended in the order longitude then latitude, exactly as given. A null
     * argument would appear in the URL as the text null, through string concatenation.
     */
    public void getLocation(final int requestCode,
                      String lon, String lat, final RequestManagerImpl requestManager) {

        OkGo.<String>get(Constants.HOST + "/index/common/getLocation?longitude=" + lon + "&latitude=" + lat)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * 获取验证码
     *
     * @param requestCode
     * @param mobile
     * @param type        TYPE_VERIFYCODE_*
     * @param requestManager
     */
    public void getVerifyCode(final int requestCode,
                              String mobile, String type,
                              final RequestManagerImpl requestManager) {

        // type becomes the action parameter and mobile the phone parameter, both concatenated as
        // given. For a password reset a caller passes TYPE_VERIFYCODE_FORGET, which gives
        // action=forget&phone=<mobile>.
        OkGo.<String>get(Constants.HOST + "/index/index/sendSms?action=" + type + "&phone=" + mobile)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * 检查更新
     *
     * @param requestCode
     * @param version
     * @param requestManager
     */
    public void checkApp(final int requestCode, String version,
                         final RequestManagerImpl requestManager) {
        // The body is a JSON object of three string fields: platform fixed to android, the
        // caller's version string, and from fixed to member. Only version varies between calls.
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("version", version);
        params.put("from", "member");
        OkGo.<String>post(Constants.HOST + "/index/index/checkApp")
                .upJson(new JSONObject(params))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    public void addReport(final int requestCode, String content,
                          final RequestManagerImpl requestManager) {
        // img_list is always sent as an empty string, so a report sent through this method carries
        // only its text content.
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("img_list", "");
        OkGo.<String>post(Constants.HOST + "/api/member/addReport")
                .upJson(new JSONObject(params))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /***
     * 更换手机号
     *
     * @param requestCode   唯一ID
     * @param account       手机号
     * @param verifyCode    验证码
     * @param requestManager  回调
     */
    public void changePhone(final int requestCode,
                            String account,
                            String verifyCode,
                            final RequestManagerImpl requestManager) {
        // The verification code goes under sms_code, while register and forgetPassword use
        // smsCode. The action carries TYPE_VERIFYCODE_CHANGE_PHONE, read from the static field at
        // call time.
        Map<String, String> params = new HashMap<>();
        params.put("phone", account);
        params.put("sms_code", verifyCode);
        params.put("action", TYPE_VERIFYCODE_CHANGE_PHONE);
        OkGo.<String>post(Constants.HOST + "api/member/changePhone")
                .upJson(new JSONObject(params))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /***
     * 注册账户
     *
     * @param requestCode   唯一ID
     * @param account       账号
     * @param pwd           密码
     * @param repwd         重复密码
     * @param verifyCode    验证码
     * @param requestManager  回调
     */
    public void register(final int requestCode,
                         String account,
                         String pwd,
                         String repwd,
                         String verifyCode,
                         final RequestManagerImpl requestManager) {
        // Both passwords are sent exactly as given, and no comparison of pwd and repwd happens
        // here. Auth-Token is still attached, and getToken yields null when nobody is logged in.
        Map<String, String> params = new HashMap<>();
        params.put("phone", account);
        params.put("password", pwd);
        params.put("repassword", repwd);
        params.put("smsCode", verifyCode);
        OkGo.<String>post(Constants.HOST + "/index/index/memberREgister")
                .upJson(new JSONObject(params))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /***
     * 忘记密码
     *
     * @param requestCode       唯一ID
     * @param mobile            手机号
     * @param pwd               新密码
     * @param repwd             重复密码
     * @param verifyCode        验证码
     * @param requestManager      回调
     */
    public void forgetPassword(final int requestCode,
                               String mobile,
                               String pwd,
                               String repwd,
                               String verifyCode,
                               final RequestManagerImpl requestManager) {
        // Same four fields and key names as register, sent in a JSON body; only the path differs.
        Map<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        params.put("password", pwd);
        params.put("repassword", repwd);
        params.put("smsCode", verifyCode);
        OkGo.<String>post(Constants.HOST + "/index/index/forgetPassword")
                .upJson(new JSONObject(params))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * 登录
     *
     * @param requestCode      唯一ID
     * @param mobile           手机号
     * @param password         密码
     * @param requestManager     回调
     */
    public void login(final int requestCode, String mobile, String password,
                      final RequestManagerImpl requestManager) {
        // Sends phone and password as a JSON body. Nothing in this class writes to LocalDao, so
        // any token in the response must be extracted and stored by the caller before later
        // requests can carry it.
        Map<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        params.put("password", password);
        OkGo.<String>post(Constants.HOST + "/index/index/memberLogin")
                .upJson(new JSONObject(params))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * 修改密码
     *
     * @param requestCode      唯一ID
     * @param pwd              密码
     * @param repwd            确认密码
     * @param smscode          验证码
     * @param requestManager     回调
     */
    public void updatePassword(final int requestCode,
                               String pwd,
                               String repwd,
                               String smscode,
                               final RequestManagerImpl requestManager) {
        // Unlike forgetPassword, no phone is sent. The only account-identifying input is the
        // Auth-Token header, so getToken must return a value for this request to name a user.
        Map<String, String> params = new HashMap<>();
        params.put("password", pwd);
        params.put("repassword", repwd);
        params.put("smsCode", smscode);
        OkGo.<String>post(Constants.HOST + "api/member/updatePassword")
                .upJson(new JSONObject(params))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * 获取用户信息
     *
     * @param requestCode      唯一ID
     * @param token            令牌
     * @param requestManager   回调
     */
    public void getUserInfo(final int requestCode, String token,
                            final RequestManagerImpl requestManager) {

        // An explicit token wins, which lets the call use a token that LocalDao does not hold yet;
        // an empty or null one falls back to getToken. Because token is reassigned here, it is
        // used only in the builder and is never captured by the callback, which requires
        // effectively final variables.
        if (TextUtils.isEmpty(token)) {
            token = getToken();
        }
        // Only Auth-Token is attached. This is the one request in the class that sends no city-id
        // header.
        OkGo.<String>get(Constants.HOST + "api/member/getUserInfo")
                .headers("Auth-Token", token)
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * 授权登录
     *
     * @param requestCode      唯一ID
     * @param token            授权
     * @param requestManager     回调
     */
    public void loginByOther(final int requestCode, String token,
                             final RequestManagerImpl requestManager) {

        // Uses the token argument as the Auth-Token exactly as passed, with no fallback to the
        // stored token, unlike getUserInfo.
        OkGo.<String>get(Constants.HOST + "/index/index/oauth")
                .headers("Auth-Token", token)
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * 绑定手机号
     *
     * @param requestCode      唯一ID
     * @param mobile           手机
     * @param pwd              密码
     * @param repwd            确认密码
     * @param smscode          验证码
     * @param openid           用户openid
     * @param requestManager     回调
     */
    public void bindPhone(final int requestCode, String mobile, String pwd, String repwd, String smscode, String openid,
                          final RequestManagerImpl requestManager) {
        // Posts to the same path as register with the same four fields plus openid, so the two
        // requests differ only in the openid field.
        Map<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        params.put("password", pwd);
        params.put("repassword", repwd);
        params.put("smsCode", smscode);
        params.put("openid", openid);
        OkGo.<String>post(Constants.HOST + "/index/index/memberREgister")
                .upJson(new JSONObject(params))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * 获取全部城市
     *
     * @param requestCode
     * @param keyword
     * @param requestManager
     */
    public void getAllCity(final int requestCode, String keyword,
                           final RequestManagerImpl requestManager) {
        // The keyword is sent as search, URL-encoded.
        OkGo.<String>get(Constants.HOST + "/index/common/getAllCity?search=" + Uri.encode(keyword))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    // The search text reaches this callback's request only through the encoded
                    // search parameter; the response body is returned whole, with no paging.
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * No keyword and no paging are sent. The list comes back whole in one response, scoped only by
     * the headers.
     */
    public void getHotCity(final int requestCode,
                           final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "/index/common/getHotCity")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * 选择城市
     *
     * @param requestCode
     * @param cityId
     * @param requestManager
     */
    public void saveCity(final int requestCode,
                         String cityId,
                         final RequestManagerImpl requestManager) {

        // Tells the server about the chosen city but does not update LocalDao. The city-id header
        // on this same request therefore carries whatever city was stored before, unless the
        // caller saved the new one first.
        Map<String, String> params = new HashMap<>();
        params.put("city_id", cityId);
        OkGo.<String>post(Constants.HOST + "/index/index/selectCity")
                .upJson(new JSONObject(params))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * 未读消息数量
     *
     * @param requestCode
     * @param keyword
     * @param requestManager
     */
    public void unreadCount(final int requestCode, String keyword,
                            final RequestManagerImpl requestManager) {

        // No query or body is sent. The only inputs are the Auth-Token and city-id headers.
        OkGo.<String>get(Constants.HOST + "api/msg/unreadCount")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * 医生搜索
     *
     * @param requestCode
     * @param keyword
     * @param pageNum
     * @param requestManager
     */
    public void searchDoctor(final int requestCode, String keyword, int pageNum,
                             final RequestManagerImpl requestManager) {
        // keyword goes through Uri.encode, so a space becomes %20 and non-ASCII text its UTF-8
        // percent escapes; a null keyword encodes to null and appears as that text. The page size
        // is fixed at 10, so pageNum 3 sends pageSize=10&page=3.
        OkGo.<String>get(Constants.HOST + "api/doctor/searchDoctor?keyword=" + Uri.encode(keyword)
                + "&pageSize=10&page=" + pageNum)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /***
     * 搜索医院
     *
     * @param requestCode
     * @param keyword
     * @param requestManager  回调
     */
    public void searchHospital(final int requestCode, String keyword, int pageNum,
                               final RequestManagerImpl requestManager) {
        // Besides the encoded keyword, the stored city id is sent twice, in the query and in the
        // city-id header, along with the stored longitude and latitude. Results can therefore
        // change with LocalDao's position as well as with the search text; the page size is fixed
        // at 10.
        OkGo.<String>get(Constants.HOST + "api/hospital/searchHospitalList?search=" + Uri.encode(keyword) + "&city_id=" + getCityId()
                + "&longitude=" + getCityLon() + "&latitude=" + getCityLats()
                + "&pageSize=10&page=" + pageNum)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * The city id appears both as the city_id query value and as the city-id header, each read
     * from LocalDao when the request is built.
     */
    public void getFilterOption(final int requestCode,
                                final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/doctor/getFilterOptions?city_id=" + getCityId())
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Scoped only by the stored city, which is sent both in the query and in the header.
     */
    public void getAreaList(final int requestCode,
                            final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "/index/common/getAreaList?city_id=" + getCityId())
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Asks for one hospital's departments by hospital_id. No paging or city value is added to the
     * query.
     */
    public void getBookingWorkTypeList(final int requestCode, String hospitalId,
                                       final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/hospital/getHospitalOwnerDepartmentList?hospital_id=" + hospitalId)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * Builds the query step by step. pageSize and page are always present, then each optional
     * filter is appended only when it is non-empty, in a fixed order. For page 2, pageSize 20,
     * sortType 1 and every other filter empty, the URL ends with ?pageSize=20&page=2&sortType=1.
     */
    public void getFilterDoctorList(final int requestCode, int page, int pageSize, String sortType,
                                    String areaId, String enquiryType, String titleId, String keyword,
                                    String hospitalId, String dpId, final RequestManagerImpl requestManager) {

        // Starting with the two mandatory parameters means every optional one can begin with &
        // without any check for whether it is the first.
        String url = Constants.HOST + "api/doctor/getFilterDoctorList?pageSize=" + pageSize + "&page=" + page;
        if (!TextUtils.isEmpty(sortType)) {
            url = url + "&sortType=" + sortType;
        }
        if (!TextUtils.isEmpty(areaId)) {
            url = url + "&areaId=" + areaId;
        }
        if (!TextUtils.isEmpty(enquiryType)) {
            url = url + "&enquiryType=" + enquiryType;
        }
        if (!TextUtils.isEmpty(titleId)) {
            url = url + "&titleId=" + titleId;
        }
        // keyword maps to the search parameter and is the one filter passed through Uri.encode; an
        // input of a b becomes a%20b.
        if (!TextUtils.isEmpty(keyword)) {
            url = url + "&search=" + Uri.encode(keyword);
        }
        if (!TextUtils.isEmpty(hospitalId)) {
            url = url + "&hospitalId=" + hospitalId;
        }
        // dpId is sent as dp_id, the only snake_case key in this otherwise camelCase query.
        if (!TextUtils.isEmpty(dpId)) {
            url = url + "&dp_id=" + dpId;
        }
        OkGo.<String>get(url)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * Looks up the pay settings by hospital_id alone. The city reaches the server only through the
     * header.
     */
    public void getVipPayConfig(final int requestCode, String hospitalId,
                                final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/member_service_pay/getServiceOrderPayConfig?hospital_id=" + hospitalId)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * Always sends the stored city and coordinates, then appends area_id as areaId, keyword as
     * search and type as categoryId, each only when non-empty. For area_id 5 with keyword and type
     * empty, the URL ends with &longitude=<lon>&areaId=5.
     */
    public void getFilterHospitalList(final int requestCode, String keyword, String area_id,
                                      String type, final RequestManagerImpl requestManager) {

        // cityId is camelCase here, while searchHospital, getFilterOption and getCategoryList send
        // the same value as city_id.
        String url = Constants.HOST + "api/hospital/getFilterHospitalList?cityId=" + getCityId()
                + "&latitude=" + getCityLats()
                + "&longitude=" + getCityLon();
        if (!TextUtils.isEmpty(area_id)) {
            url = url + "&areaId=" + area_id;
        }
        if (!TextUtils.isEmpty(keyword)) {
            url = url + "&search=" + keyword;
        }
        if (!TextUtils.isEmpty(type)) {
            url = url + "&categoryId=" + type;
        }
        OkGo.<String>get(url)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * 获取医院支持的类型
     *
     * @param requestCode
     * @param requestManager
     */
    public void getHospitalEnableCategoryList(final int requestCode,
                                              final RequestManagerImpl requestManager) {
        // No parameters. Unlike getCategoryList it adds no city id to the query, so only the
        // header carries the city.
        OkGo.<String>get(Constants.HOST + "api/hospital/getHospitalEnableCategoryList")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Reads LocalDao.getCityId directly, which gives the same value as getCityId, since that
     * helper only delegates.
     */
    public void getCategoryList(final int requestCode,
                                final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/hospital/getCategoryList?city_id=" + LocalDao.getCityId())
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Sends the stored longitude and latitude alongside the hospital id, in the same order as
     * searchHospital, so the server receives the saved position with every detail lookup.
     */
    public void getHospitalInfo(final int requestCode, String hospitalId,
                                final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/hospital/getHospitalInfo?id=" + hospitalId
                + "&longitude=" + getCityLon() + "&latitude=" + getCityLats())
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * All five filters are always present in the query, even when empty. Only search is encoded; a
     * null value in any of the others appears as the text null.
     */
    public void getDoctorList(final int requestCode, String sort,
                              String areaId, String type,
                              String level, String search,
                              final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/doctor/getList?sort=" + sort + "&areaId=" + areaId
                + "&type=" + type + "&level=" + level + "&search=" + Uri.encode(search))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * No parameters are sent; the server receives only the headers.
     */
    public void getDoctorConfigList(final int requestCode,
                                    final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/doctor/getSearchConf")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * The doctor is looked up by id alone, and the id is concatenated as given.
     */
    public void getDoctorInfo(final int requestCode, String doctorId,
                              final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/doctor/getDoctorInfo?id=" + doctorId)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * One GET serves both directions: isAdd true sends action=add and false sends action=remove.
     * Toggling a favourite is therefore two calls with the same doctor_id and opposite flags.
     */
    public void collectDoctor(final int requestCode, String doctorId, boolean isAdd,
                              final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/doctor/memberLikeDoctor?doctor_id=" + doctorId + "&action=" + (isAdd ? "add" : "remove"))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * Articles of one doctor, selected by doctor_id. The overload further down with no doctorId
     * asks for the articles of the member's liked doctors instead.
     */
    public void getDoctorDynamicList(final int requestCode, String doctorId,
                                     final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/doctor/getArticleList?doctor_id=" + doctorId)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * A single article, requested by its id.
     */
    public void getDoctorDynamicInfo(final int requestCode, String dynamicId,
                                     final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/doctor/getArticleInfo?id=" + dynamicId)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Uses the api/doctor path for the reserve list, while getDoctorReserveList sends the same
     * doctor_id to a path under /doctor/reserve; the two are separate endpoints.
     */
    public void getDoctorBookingList(final int requestCode, String doctorId,
                                     final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/doctor/getDoctorReserveList?doctor_id=" + doctorId)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Same doctor_id query as getDoctorBookingList, but under the /doctor/reserve path.
     */
    public void getDoctorReserveList(final int requestCode, String doctorId,
                                     final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "/doctor/reserve/getDoctorReserveList?doctor_id=" + doctorId)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Every filter is appended even when empty, so an empty orderStatus sends order_status= with
     * no value and a null one sends the text null. The page size is fixed at 10.
     */
    public void getMineAskList(final int requestCode, int page, String enquiryType, String patientId, String orderStatus,
                               final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/enquiry_order/getEnquiryOrderList?pageSize=10&page=" + page
                + "&enquiry_type=" + enquiryType
                + "&member_patient_id=" + patientId
                + "&order_status=" + orderStatus)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * The member is identified only by the token, and no paging is sent.
     */
    public void getMineDoctorList(final int requestCode,
                                  final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/member/doctorLikeList")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Overload of getDoctorDynamicList with no doctor id. The articles come from the doctors the
     * member in the token likes, and no paging is sent.
     */
    public void getDoctorDynamicList(final int requestCode,
                                     final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/member/getLikeDoctorArticleList")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Cancels through a GET keyed by order_id. Calling it twice sends the same request twice; how
     * a repeated cancel is answered depends on the code in the response.
     */
    public void cancelBookingOrder(final int requestCode, String orderNo,
                                   final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/registered_order/cancelOrder?order_id=" + orderNo)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Same shape as cancelBookingOrder, but under the enquiry order path.
     */
    public void cancelAskOrder(final int requestCode, String orderNo,
                               final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/enquiry_order/cancelEnquiryOrder?order_id=" + orderNo)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * Serialises the map with GsonUtils.toJson and sends the resulting string, whereas the other
     * JSON posts here wrap the map in JSONObject. imgs travels as a single string, so several
     * images must already be combined by the caller.
     */
    public void editEnquiryNote(final int requestCode, String orderNo, String type, String desc, String imgs,
                                final RequestManagerImpl requestManager) {
        Map<String, String> params = new HashMap<>();
        params.put("member_upload_img", imgs);
        params.put("order_id", orderNo);
        params.put("member_choose_skilled", type);
        params.put("member_note", desc);
        OkGo.<String>post(Constants.HOST + "api/enquiry/editEnquiryNote")
                .upJson(GsonUtils.toJson(params))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * Enquiry order detail, requested by order_id alone.
     */
    public void getOrderInfo(final int requestCode, String orderNo,
                             final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/enquiry_order/getEnquiryOrderInfo?order_id=" + orderNo)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * refundId is sent under refund_reason, while the written explanation goes under reason_desc
     * and the images as the single reason_img string.
     */
    public void applyAskOrderRefund(final int requestCode, String orderNo, String refundId, String refundMsg, String imgs,
                                    final RequestManagerImpl requestManager) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderNo);
        params.put("refund_reason", refundId);
        params.put("reason_desc", refundMsg);
        params.put("reason_img", imgs);
        OkGo.<String>post(Constants.HOST + "api/enquiry_order/applyEnquiryOrderRefund")
                .upJson(new JSONObject(params))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Stamps the request with the device's current time, formatted as year-month-day then 24-hour
     * time to the second in the default time zone. That time is sent as order_time together with
     * the pay type and the order number.
     */
    public void payOrderAgain(final int requestCode, String orderNo, String payType,
                              final RequestManagerImpl requestManager) {

        // Building the formatter per call keeps it out of shared state, which matters because
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = sdf.format(new Date());
        OkGo.<String>get(Constants.HOST + "api/enquiry/enquiryOrderRepay?pay_type=" + payType +
                "&order_id=" + orderNo + "&order_time=" + dateStr)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Same timestamped repay request as payOrderAgain, sent to the registered order path.
     */
    public void registeredOrderRepay(final int requestCode, String orderNo, String payType,
                                     final RequestManagerImpl requestManager) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = sdf.format(new Date());
        OkGo.<String>get(Constants.HOST + "api/registered/registeredOrderRepay?pay_type=" + payType +
                "&order_id=" + orderNo + "&order_time=" + dateStr)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * A third variant of the timestamped repay request, for the member payment path. pay_type
     * comes first, then order_id and order_time.
     */
    public void payOrderAgainPayment(final int requestCode, String orderNo, String payType,
                                     final RequestManagerImpl requestManager) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = sdf.format(new Date());
        OkGo.<String>get(Constants.HOST + "api/member_payment/payOrder?pay_type=" + payType +
                "&order_id=" + orderNo + "&order_time=" + dateStr)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Sends both the doctor id and the patient id, so the caller must have chosen a patient before
     * asking for the pay settings.
     */
    public void getBookingOrderPayConfig(final int requestCode, String doctorId, String memberPatientId,
                                         final RequestManagerImpl requestManager) {

        OkGo.<String>get(Constants.HOST + "api/registered/getRegisteredOrderPayConfig?doctor_id=" + doctorId
                + "&member_patient_id=" + memberPatientId)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * The query keys here are camelCase enquiryType and enquiryTarget, while createAskOrder sends
     * the same values under enquiry_type and enquiry_target.
     */
    public void getOrderInfoPayConfig(final int requestCode, String enquiryType, String enquiryTarget,
                                      final RequestManagerImpl requestManager) {

        OkGo.<String>get(Constants.HOST + "api/enquiry_pay/getEnquiryOrderPayConfig?enquiryType=" + enquiryType
                + "&enquiryTarget=" + enquiryTarget)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Copies thirteen fields of the AskOrderParam one to one into a JSON body, keyed by the field
     * names. The order number and order time come from the caller and are not generated here;
     * param is dereferenced at once, so it must not be null.
     */
    public void createAskOrder(final int requestCode, AskOrderParam param,
                               final RequestManagerImpl requestManager) {

        Map<String, String> params = new HashMap<>();
        params.put("hospital_id", param.hospital_id);
        params.put("doctor_id", param.doctor_id);
        params.put("order_no", param.order_no);
        params.put("member_patient_id", param.member_patient_id);
        params.put("enquiry_type_id", param.enquiry_type_id);
        params.put("enquiry_type", param.enquiry_type);
        params.put("enquiry_target", param.enquiry_target);
        params.put("accept_enquiry_time", param.accept_enquiry_time);
        params.put("member_choose_skilled", param.member_choose_skilled);
        params.put("member_note", param.member_note);
        params.put("member_upload_img", param.member_upload_img);
        params.put("pay_type", param.pay_type);
        params.put("order_time", param.order_time);
        OkGo.<String>post(Constants.HOST + "api/enquiry/createOrder")
                .upJson(new JSONObject(params))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * showProgress is passed to StringCallback's two-argument constructor. The query always
     * includes order_status and patient_id, even when they are empty, with a page size fixed at
     * 10.
     */
    public void getMineBookingList(final int requestCode, int p, String status, String patientId,
                                   boolean showProgress, final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/registered_order/getList?pageSize=10&page=" + p
                + "&order_status=" + status + "&patient_id=" + patientId)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context, showProgress) {

                    // Results arrive here whatever value showProgress had; the flag affects only
                    // the callback's construction.
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Booking order detail, requested by order_id alone.
     */
    public void getBookingOrderInfo(final int requestCode, String orderNo,
                                    final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/registered_order/getInfo?order_id=" + orderNo)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * All patients of the member in the token, with no paging.
     */
    public void getPatientList(final int requestCode,
                               final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/member/getMemberPatientList")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * One patient, requested by id.
     */
    public void getPatientInfo(final int requestCode, String patientId,
                               final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/member/getMemberPatientInfo?id=" + patientId)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * The patient's health history, requested by patient_id.
     */
    public void getPatientDocumentList(final int requestCode, String patientId,
                                       final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/member/getPatientHealthHistory?patient_id=" + patientId)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * No parameters are sent; the server receives only the headers.
     */
    public void getPatientConfig(final int requestCode,
                                 final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/member/getPatientConfig")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Every value is a string in the JSON body, under server keys that differ from the parameter
     * names. For example, human becomes member_relation, isPregnant becomes is_ready_pregnant and
     * patientId becomes id, so a new field must be matched by key, not by parameter name.
     */
    public void addPatient(final int requestCode, String patientId, String realName, String sex,
                           String birthday, String weight, String height, String human, String bloodType,
                           String isPregnant, String allergyHistory, List<ParamJibingshi> diseaseHistoryIds,
                           String isMarry, String idcard, final RequestManagerImpl requestManager) {
        Map<String, String> params = new HashMap<>();
        params.put("id", patientId);
        params.put("real_name", realName);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("weight", weight);
        params.put("height", height);
        params.put("member_relation", human);
        params.put("blood_type", bloodType);
        params.put("is_ready_pregnant", isPregnant);
        params.put("allergy_history", allergyHistory);
        // The list is serialised first, so the server receives a JSON array written out as the
        // text of a string field rather than a nested array. An empty list gives the string [].
        params.put("disease_history_ids", GsonUtils.toJson(diseaseHistoryIds));
        params.put("is_marry", isMarry);
        params.put("idcard", idcard);
        OkGo.<String>post(Constants.HOST + "api/member/saveMemberPatient")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .upJson(new JSONObject(params))
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Copies the BookingOrderParam fields into a JSON body. All of them are plain strings except
     * the image list, which is flattened into one value.
     */
    public void createBookingOrder(final int requestCode, BookingOrderParam param,
                                   final RequestManagerImpl requestManager) {
        Map<String, String> params = new HashMap<>();
        params.put("doctor_id", param.doctor_id);
        params.put("enquiry_type", param.enquiry_type);
        params.put("reserve_year_day", param.reserve_year_day);
        params.put("reserve_type", param.reserve_type);
        params.put("reserve_poll_id", param.reserve_poll_id);
        params.put("reserve_poll_info", param.reserve_poll_info);
        params.put("order_no", param.order_no);
        params.put("member_patient_id", param.member_patient_id);
        params.put("pay_type", param.pay_type);
        params.put("order_time", param.order_time);
        params.put("appointment_id", param.appointment_id);
        params.put("appointment_note", param.appointment_note);
        // Joins the images with a vertical bar, so a.jpg and b.jpg become a.jpg|b.jpg. A single
        // entry yields just that entry and an empty list yields an empty string; the list must not
        // be null, since join walks it.
        params.put("member_upload_img", TextUtils.join("|", param.member_upload_img));
        OkGo.<String>post(Constants.HOST + "api/registered/createOrder")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .upJson(new JSONObject(params))
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * No parameters are sent; the server receives only the headers.
     */
    public void getKnowledgeCategoryList(final int requestCode,
                                         final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/Knowledge/getKnowledgeCategoryList")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * categoryId goes in as kc_id and the keyword, encoded, as search; both are always present.
     * The page size is fixed at 10, and showProgress is handed to StringCallback.
     */
    public void getKnowledgeList(final int requestCode, int p, String categoryId, String keyword,
                                 boolean showProgress, final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/Knowledge/getKnowledgeList?pageSize=10"
                + "&page=" + p + "&kc_id=" + categoryId + "&search=" + Uri.encode(keyword))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context, showProgress) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * One knowledge entry, requested by id.
     */
    public void getKnowledgeInfo(final int requestCode, String knowId,
                                 final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/Knowledge/getKnowledgeInfo?id=" + knowId)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Reserve time list of one hospital. getHospitalReserveList below sends the same hospital_id
     * to a different path.
     */
    public void getHospitalReserveTimeList(final int requestCode, String hospitalId,
                                           final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/hospital/getHospitalReserveTimeList?hospital_id=" + hospitalId)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * Reserve list of one hospital, under a separate path from getHospitalReserveTimeList.
     */
    public void getHospitalReserveList(final int requestCode, String hospitalId,
                                       final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/hospital/getHospitalReserveList?hospital_id=" + hospitalId)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * orderStatus is appended even when empty, and the page size is fixed at 10.
     */
    public void getVipServiceList(final int requestCode, int p, String orderStatus,
                                  final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/member_service_order/getList?pageSize=10&page=" + p + "&order_status=" + orderStatus)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * Cancels a member service order by order_id, using the same GET shape as the other cancel
     * methods.
     */
    public void cancelVipServiceOrder(final int requestCode, String orderNo,
                                      final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/member_service_order/cancelMemberOrder?order_id=" + orderNo)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * Member service order detail, requested by order_id.
     */
    public void getVipServiceInfo(final int requestCode, String orderNo,
                                  final RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/member_service_order/getInfo?order_id=" + orderNo)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * Unlike the three repay methods above, no order_time is added; only order_id and pay_type are
     * sent. The parameters are not declared final but are still captured by the callback, which
     * compiles because none of them is reassigned.
     */
    public void memberServiceOrderRepay(int requestCode, String orderNo, String payType,
                                        RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/member_service/memberServiceOrderRepay?order_id=" + orderNo + "&pay_type=" + payType)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * Books one project of a service order on a given day and slot. day goes as reserve_year_day
     * and pollId as reserve_poll_id, the same keys that createBookingOrder uses.
     */
    public void reserveProject(int requestCode, String serviceOrderNo, String day, String pollId,
                               String projectId, String patientId,
                               RequestManagerImpl requestManager) {
        Map<String, String> params = new HashMap<>();
        params.put("service_order_no", serviceOrderNo);
        params.put("reserve_year_day", day);
        params.put("reserve_poll_id", pollId);
        params.put("project_id", projectId);
        params.put("member_patient_id", patientId);
        OkGo.<String>post(Constants.HOST + "api/member_service_order/reserveProject")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .upJson(new JSONObject(params))
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * Reserve orders under one service order, keyed by service_order_no.
     */
    public void getVipOrderItemList(int requestCode, String orderNo,
                                    RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/member_service_order/getMemberServiceReserveOrder?service_order_no=" + orderNo)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * The member services offered by one hospital, requested by hospital_id.
     */
    public void hospitalVipServiceList(int requestCode, String hospitalId,
                                       RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/hospital/getHospitalOwnerMemberServiceList?hospital_id=" + hospitalId)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * One hospital member service, requested by its id.
     */
    public void hospitalVipServiceInfo(int requestCode, String id,
                                       RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/hospital/getHospitalOwnerMemberServiceInfo?id=" + id)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * Posts five strings as JSON, with serviceId sent as hospital_service_id. The order number and
     * time come from the caller, not stamped here as in the repay methods.
     */
    public void createVipServiceOrder(int requestCode, String hospitalId, String serviceId,
                                      String orderNo, String payType, String orderTime,
                                      RequestManagerImpl requestManager) {
        Map<String, String> params = new HashMap<>();
        params.put("hospital_id", hospitalId);
        params.put("hospital_service_id", serviceId);
        params.put("order_no", orderNo);
        params.put("pay_type", payType);
        params.put("order_time", orderTime);
        OkGo.<String>post(Constants.HOST + "api/member_service/createOrder")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .upJson(new JSONObject(params))
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Posts to a path under /doctor rather than /api. icon goes as thumbnail and imgList as a
     * single img string.
     */
    public void addDynamic(int requestCode, String title, String icon, String content, String imgList,
                           RequestManagerImpl requestManager) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("thumbnail", icon);
        params.put("content", content);
        params.put("img", imgList);
        OkGo.<String>post(Constants.HOST + "/doctor/personal/addArticle")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .upJson(new JSONObject(params))
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * isDone chooses the type filter: true sends type=done and false sends type=doing. The page
     * size is fixed at 10.
     */
    public void getMinePaymentList(int requestCode, int p, boolean isDone,
                                   RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/member_payment/getPayList?pageSize=10&page=" + p
                + "&type=" + (isDone ? "done" : "doing"))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * No parameters are sent; the pay options are scoped only by the headers.
     */
    public void getMinePaymentPayConfig(int requestCode,
                                        RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/member_payment/getPayOptions")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    public void getMineCommentList(int requestCode, int page,
                                   RequestManagerImpl requestManager) {
        // The appraisals come from the Auth-Token identity alone, ten to a page.
        OkGo.<String>get(Constants.HOST + "api/member/getAppraiseList?pageSize=10&page=" + page)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * star is a string here and is sent as given, while appraiseDoctor and addCommentBooking take
     * a double. This variant is also the one that sends doctor_id.
     */
    public void addCommentAsk(int requestCode, String doctorId, String orderNo, String star, String msg,
                              RequestManagerImpl requestManager) {
        Map<String, String> params = new HashMap<>();
        params.put("doctor_id", doctorId);
        params.put("order_id", orderNo);
        params.put("star", star);
        params.put("content", msg);
        OkGo.<String>post(Constants.HOST + "api/enquiry_order/appraiseDoctor")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .upJson(new JSONObject(params))
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Reads an enquiry order's appraisal by order_id.
     */
    public void showCommentAsk(int requestCode, String orderNo,
                               RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/enquiry_order/getAppraiseInfo?order_id=" + orderNo)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Same query as showCommentAsk, but under the registered path instead of the enquiry order
     * path.
     */
    public void showCommentBooking(int requestCode, String orderNo,
                                   RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "/api/registered/getAppraiseInfo?order_id=" + orderNo)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * The double star is turned into text by concatenation, so 4 becomes 4.0 and 4.5 stays 4.5.
     * The server receives that decimal string.
     */
    public void addCommentBooking(int requestCode, String orderNo, double star, String msg,
                                  RequestManagerImpl requestManager) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderNo);
        params.put("star", "" + star);
        params.put("content", msg);
        OkGo.<String>post(Constants.HOST + "api/registered/appraiseDoctor")
                .upJson(new JSONObject(params))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Same body as addCommentBooking, but posted to the enquiry order appraise path that
     * addCommentAsk also uses, without doctor_id.
     */
    public void appraiseDoctor(int requestCode, String orderNo, double star, String msg,
                               RequestManagerImpl requestManager) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderNo);
        params.put("star", "" + star);
        params.put("content", msg);
        OkGo.<String>post(Constants.HOST + "api/enquiry_order/appraiseDoctor")
                .upJson(new JSONObject(params))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Sends only the new name; the member is identified by the token.
     */
    public void updateName(int requestCode, String newName,
                           RequestManagerImpl requestManager) {
        Map<String, String> params = new HashMap<>();
        params.put("name", newName);
        OkGo.<String>post(Constants.HOST + "api/member/updateName")
                .upJson(new JSONObject(params))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * imgs is sent as one string under img, the same key addDynamic uses.
     */
    public void feedback(int requestCode, String msg, String imgs,
                         RequestManagerImpl requestManager) {

        Map<String, String> params = new HashMap<>();
        params.put("content", msg);
        params.put("img", imgs);
        OkGo.<String>post(Constants.HOST + "api/member/memberFeedback")
                .upJson(new JSONObject(params))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * No parameters are sent; the server receives only the headers.
     */
    public void getServiceMsgFirst(int requestCode,
                                   RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/message/serviceMessageIndex")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Paged service messages, with the page size fixed at 10.
     */
    public void getServiceMsgList(int requestCode, int p,
                                  RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/message/serviceMessageList?pageSize=10&page=" + p)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * isDone picks plan_status: true sends 3 and false sends 2. No other status value can be
     * requested through this method.
     */
    public void getPlanList(int requestCode, String patientId, boolean isDone, int p,
                            RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/member/getMemberPatientTreatmentPlanList?patient_id=" + patientId
                + "&pageSize=10&page=" + p + "&plan_status=" + (isDone ? "3" : "2"))
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * Plan detail, requested by plan_id alone.
     */
    public void getPlanInfo(int requestCode, String planId,
                            RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/member/getMemberPatientTreatmentPlanProjectInfo?plan_id=" + planId)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /***
     * 微信授权登录
     *
     * @param requestCode
     * @param code
     * @param requestManager
     */
    public void wechatLogin(int requestCode, String code,
                            RequestManagerImpl requestManager) {
        // Unlike the JSON posts, this one sends a form-encoded body holding the single field code.
        // The body is built by string concatenation, so the value goes in exactly as passed.
        StringBuffer dataStr = new StringBuffer().append("code=" + code);
        // The media type declares form encoding with a UTF-8 charset, which RequestBody.create
        // uses to turn the string into bytes.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),
                dataStr.toString());
        OkGo.<String>post(Constants.HOST + "index/index/wechatLogin")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .upRequestBody(body)
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });

    }


    /***
     * 微信授权绑定手机
     *
     * @param requestCode
     * @param mobile
     * @param verify
     * @param openId
     * @param pass
     * @param pass2
     * @param requestManager
     */
    public void wechatBindPhone(int requestCode, String mobile, String verify, String openId,
                                String pass, String pass2,
                                RequestManagerImpl requestManager) {
        // The code is put under both smsCode and sms_code, the two spellings used elsewhere in
        // this class, so whichever key the endpoint reads holds it. openId goes as wechat_id.
        Map<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        params.put("smsCode", verify);
        params.put("sms_code", verify);
        params.put("wechat_id", openId);
        params.put("password", pass);
        params.put("repassword", pass2);

        OkGo.<String>post(Constants.HOST + "/index/index/wechatBindPhone")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .upJson(new JSONObject(params))
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });

    }

    /**
     * No parameters are sent; the reasons are scoped only by the headers.
     */
    public void refundReason(int requestCode, RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "/index/common/refundReason")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * No parameters are sent; the server receives only the headers.
     */
    public void toothList(int requestCode, RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "/index/index/toothList")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * No parameters are sent; the server receives only the headers.
     */
    public void toothItemList(int requestCode, RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "/index/index/toothItemList")
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * show_tooth_type is sent as tooth_id and item_id under its own name, both concatenated as
     * given.
     */
    public void diseaseCoverList(int requestCode, String show_tooth_type, String item_id,
                                 RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "/index/index/diseaseCoverList?tooth_id=" + show_tooth_type + "&item_id=" + item_id)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }
    /**
     * Teeth of one patient, keyed by member_patient_id.
     */
    public void patientToothList(int requestCode, String patientId,
                                 RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/tooth/toothList?member_patient_id=" + patientId)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }


    /**
     * pid is sent as member_patient_id and show_tooth_type as tooth_id, the same tooth key that
     * diseaseCoverList uses.
     */
    public void selectOneTooth(int requestCode, String pid, String show_tooth_type,
                               RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "api/tooth/selectOneTooth?member_patient_id=" + pid+"&tooth_id="+show_tooth_type)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });

    }

    /**
     * Looks up by phone under the doctor path, with the number concatenated as given.
     */
    public void getUserByPhone(int requestCode, String phone,RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "/api/doctor/getDoctorByPhone?phone=" + phone)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }

    /**
     * Appointment list of one hospital, requested by hospital_id.
     */
    public void appointmentList(int requestCode, String hospital_id,RequestManagerImpl requestManager) {
        OkGo.<String>get(Constants.HOST + "/api/hospital/appointmentList?hospital_id=" + hospital_id)
                .headers("Auth-Token", getToken())
                .headers("city-id", getCityId())
                .tag(context)
                .execute(new StringCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestCode, requestManager, response);
                    }
                });
    }
}
