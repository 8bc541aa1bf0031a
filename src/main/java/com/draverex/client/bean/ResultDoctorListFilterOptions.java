/*
 * Carries the filter choices for the doctor list: enquiry types, doctor titles, sort orders and
 * areas, each as its own row type. Here code is a String, and AreaList keeps parentid, status and
 * level as strings, unlike the int fields in IndexLocateResult.
 */
package com.draverex.client.bean;

import java.util.List;

public class ResultDoctorListFilterOptions {

    public String code;
    public String message;
    public Data data;

    public static class Data {
        public List<EnquiryList> enquiryList;
        public List<TitleList> titleList;
        public List<SortList> sortList;
        public List<AreaList> areaList;
    }

    /**
     * Holds one enquiry type, with an id, title, icon and prefix text.
     */
    public static class EnquiryList {
        /**
         * id : 1
         * title : 图文
         * prefix : 元
         */

        public String id;
        public String title;
        public String icon;
        public String prefix;
    }

    public static class TitleList {

        public String id;
        public String title;
        public String sort;
        public String status;
        public String ctime;
        public String utime;
        public String status_text;
    }

    public static class SortList {
        /**
         * id : 1
         * title : 好评优先
         */

        public String id;
        public String title;
    }

    /**
     * Holds one area. Every field is a string, so numeric-looking values such as the sample id
     * 440506 are stored as text.
     */
    public static class AreaList {
        /**
         * id : 440506
         * name : 龙湖区
         * enname : longhuqu
         * area_code : 0754
         * parentid : 440500
         * status : 1
         * level : 3
         * first_word : L
         */

        public String id;
        public String name;
        public String enname;
        public String area_code;
        public String parentid;
        public String status;
        public String level;
        public String first_word;
    }
}
