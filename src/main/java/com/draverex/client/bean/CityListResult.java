/*
 * City list response. data groups cities under a key, and each group holds its own list of
 * CityItemBean.
 */
package com.draverex.client.bean;

import java.io.Serializable;
import java.util.List;

public class CityListResult {

    /**
     * code : 200
     * msg : msg
     * data : [{"key":"A","data":[{"id":1,"name":"上海市","first_word":"S","lon":"121.21210","lats":"31.210"}]}]
     */


    public int code;
    public String msg;
    public List<Data> data;

    public static class Data implements Serializable {
        /**
         * key : A
         * data : [{"id":1,"name":"上海市","first_word":"S","lon":"121.21210","lats":"31.210"}]
         */

        public String key;
        public List<CityItemBean> data;
    }
}
