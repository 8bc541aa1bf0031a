/*
 * Version-check response with code, message and data carrying the Android download URL, release
 * notes, version string and force-update flag.
 */
package com.draverex.client.bean;

public class CheckVersion {

    /**
     * data : x
     * message : msg
     * code : 200
     */


    public int code;
    public Data data;
    public String message;

    public static class Data {
        /**
         * android_url : https://pic3.zhimg.com/50/v2-b2c86001efa040cd328021ed1595970c_hd.jpg
         * android_content : content
         * android_version : 1.0.0
         * is_force_update : 0
         */

        public String android_url;
        public String android_content;
        public String android_version;
        /**
         * A String, so it must be compared as text such as "0" rather than tested as a boolean.
         */
        public String is_force_update;
    }
}
