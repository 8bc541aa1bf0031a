/*
 * Accepts 4 to 18 ASCII letters or digits. Pattern.matches needs the whole string to fit, so
 * "abc1" passes while "abc", "ab_12", null and empty fail.
 */
package com.draverex.client.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PassWordUtil {
    public static boolean isPassword(String pass) {
        if(!TextUtils.isEmpty(pass) && pass.length()>0){
            String pattern="[a-zA-Z0-9]{4,18}$";
            return Pattern.matches(pattern,pass);
        }
        return false;
    }


}
