/*
 * Writes debug logs under the single tag "OkGo", with the given tag as a prefix line; a null
 * object logs only the tag.
 */
package com.draverex.client.util;

import android.util.Log;

public class LogOut {
    public static void d(String tag, Object object) {
        if(object!=null){
            Log.d("OkGo", tag + ":\n" + object.toString());
        }else{
            Log.d("OkGo", tag);
        }
    }
}
