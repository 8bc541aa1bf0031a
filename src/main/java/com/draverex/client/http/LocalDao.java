/*
 * Every value lives in one private SharedPreferences file and is read and written through static
 * methods, so any code can reach it without a Context. Login state is only the presence of the
 * serialized Login JSON: saveLogin writes it, exit or saveLogin(null) removes it, and isLogin and
 * getUser read it back. Writes use apply, so the next read sees the new value at once while the
 * disk write happens later. The other keys (last phone, cities, location, flags, IM profile) do
 * not depend on login and survive exit.
 */
package com.draverex.client.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.GsonUtils;
import com.draverex.client.DemoApplication;
import com.draverex.client.bean.Login;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地保存的数据（SharedPreferences）：登录信息、上次登录手机号、所选城市、定位、首次进入标记、环信用户资料等。
 */
public class LocalDao {

    private static final String SP_NAME = "local_dao";

    private static final String KEY_LOGIN = "login";
    private static final String KEY_LAST_PHONE = "last_phone";
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_CITY_NAME = "city_name";
    private static final String KEY_LATS = "lats";
    private static final String KEY_LON = "lon";
    private static final String KEY_LOCATION_CITY = "location_city";
    private static final String KEY_LOCATION_CITY_ID = "location_city_id";
    private static final String KEY_MESSAGE_READ = "message_read";
    private static final String KEY_FIRST = "first";
    private static final String KEY_ENTER = "enter";
    private static final String KEY_IM_USER = "im_user";
    private static final String KEY_IM_NAME = "im_name";
    private static final String KEY_IM_AVATAR = "im_avatar";
    private static final String KEY_IM_PHONE = "im_phone";

    /**
     * Looked up on every call, which works only after DemoApplication.onCreate has set the
     * instance; an earlier call throws a NullPointerException. The platform hands back the same
     * cached object for the same name, so repeated calls stay cheap.
     */
    private static SharedPreferences sp() {
        return DemoApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 是否已登录：本地存有用户信息即为已登录
     */
    public static boolean isLogin() {
        // Parses the whole stored JSON each time, so every check pays the cost of deserializing
        // the Login.
        return getUser() != null;
    }

    /**
     * 本地保存的登录用户（用户信息接口的返回），未登录时为 null
     */
    public static Login getUser() {
        String json = sp().getString(KEY_LOGIN, null);
        if (json == null) {
            return null;
        }
        // A fresh Login is built on every call, so changing it does not change what is stored
        // until it is passed to saveLogin.
        return GsonUtils.fromJson(json, Login.class);
    }

    /**
     * 保存登录用户；传 null 等同于清除
     */
    public static void saveLogin(Login login) {
        if (login == null) {
            sp().edit().remove(KEY_LOGIN).apply();
        } else {
            sp().edit().putString(KEY_LOGIN, GsonUtils.toJson(login)).apply();
        }
    }

    /**
     * 退出登录：只清除登录用户，其他本地数据保留
     */
    public static void exit() {
        // Has the same effect as saveLogin(null).
        sp().edit().remove(KEY_LOGIN).apply();
    }

    public static void saveLastPhone(String phone) {
        // putString with null removes the key, so saving null makes getLastPhone return null
        // again.
        sp().edit().putString(KEY_LAST_PHONE, phone).apply();
    }

    public static String getLastPhone() {
        return sp().getString(KEY_LAST_PHONE, null);
    }

    /**
     * 所选城市 id，未选择时为 null
     */
    public static String getCityId() {
        return sp().getString(KEY_CITY_ID, null);
    }

    /**
     * 所选城市名称，未选择时为 null
     */
    public static String getCityName() {
        return sp().getString(KEY_CITY_NAME, null);
    }

    public static void saveSelectedCity(String cityName, String cityId) {
        // Both values go in one edit, so a reader never sees the new name paired with the old id.
        sp().edit().putString(KEY_CITY_NAME, cityName).putString(KEY_CITY_ID, cityId).apply();
    }

    /**
     * 定位纬度，没有定位时为 null
     */
    public static String getLats() {
        return sp().getString(KEY_LATS, null);
    }

    /**
     * 定位经度，没有定位时为 null
     */
    public static String getLon() {
        return sp().getString(KEY_LON, null);
    }

    /**
     * 定位所在城市名称，没有定位时为 null
     */
    public static String getLocationCity() {
        return sp().getString(KEY_LOCATION_CITY, null);
    }

    /**
     * 定位所在城市 id，没有定位时为 null
     */
    public static String getLocationCityId() {
        return sp().getString(KEY_LOCATION_CITY_ID, null);
    }

    /**
     * 保存定位：经纬度及定位所在城市
     */
    public static void saveLocation(String lats, String lon, String cityName, String cityId) {
        // Kept apart from the selected city: these four keys record where the device was located,
        // while the city keys record what the user chose.
        sp().edit().putString(KEY_LATS, lats).putString(KEY_LON, lon)
                .putString(KEY_LOCATION_CITY, cityName).putString(KEY_LOCATION_CITY_ID, cityId).apply();
    }

    /**
     * 记录服务消息已查看过
     */
    public static void setMessageReadState() {
        // Only ever sets true; nothing here resets it.
        sp().edit().putBoolean(KEY_MESSAGE_READ, true).apply();
    }

    /**
     * 是否第一次打开（引导页）
     */
    public static boolean isFirst() {
        // Defaults to true, so a fresh install counts as first until setFirst has been called
        // once.
        return sp().getBoolean(KEY_FIRST, true);
    }

    public static void setFirst() {
        sp().edit().putBoolean(KEY_FIRST, false).apply();
    }

    /**
     * 是否已同意过隐私协议进入过应用（recordEnter 之后为 true）
     */
    public static boolean hadEnter() {
        // Defaults to false on a fresh install.
        return sp().getBoolean(KEY_ENTER, false);
    }

    public static void recordEnter() {
        sp().edit().putBoolean(KEY_ENTER, true).apply();
    }

    /**
     * 保存当前环信账号及本人资料（昵称、头像、手机号）
     */
    public static void saveImUser(String imUser, String name, String avatarUrl, String phone) {
        // Stored apart from the Login JSON, so exit leaves these values in place.
        sp().edit()
                .putString(KEY_IM_USER, imUser)
                .putString(KEY_IM_NAME, name)
                .putString(KEY_IM_AVATAR, avatarUrl)
                .putString(KEY_IM_PHONE, phone)
                .apply();
    }

    /**
     * 本人环信资料，作为音视频通话的扩展信息发给对方
     */
    public static Map<String, Object> getLocalUserMap() {
        SharedPreferences sp = sp();
        Map<String, Object> map = new HashMap<>();
        // A value that was never saved comes back as a null entry, not a missing key, so the map
        // always has exactly these four keys. A new HashMap is built on each call, so the caller
        // may change it freely.
        map.put("im_user", sp.getString(KEY_IM_USER, null));
        map.put("name", sp.getString(KEY_IM_NAME, null));
        map.put("avatar_url", sp.getString(KEY_IM_AVATAR, null));
        map.put("phone", sp.getString(KEY_IM_PHONE, null));
        return map;
    }
}
