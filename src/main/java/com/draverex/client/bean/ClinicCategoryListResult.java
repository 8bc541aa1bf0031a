/*
 * Category list response whose data holds the total and rows. Each row has a String id, title and
 * status text, int sort and status, and an untyped utime.
 */
package com.draverex.client.bean;

import java.util.List;

public class ClinicCategoryListResult {

    /**
     * code : 200
     * message : msg
     * data : {"total":10,"rows":[{"ctime":1,"id":1,"sort":1,"status":1,"status_text":"正常","title":"内科","utime":"更新时间"}]}
     */


    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        /**
         * total : 10
         * rows : [{"ctime":1,"id":1,"sort":1,"status":1,"status_text":"正常","title":"内科","utime":"更新时间"}]
         */

        public int total;
        public List<RowsBean> rows;

    }

    public static class RowsBean {
        /**
         * ctime : 1
         * id : 1
         * sort : 1
         * status : 1
         * status_text : 正常
         * title : 内科
         * utime : 更新时间
         */

        public String ctime;
        public String id;
        /**
         * Declared as ints, unlike most ids and statuses in these beans, which are Strings.
         */
        public int sort;
        public int status;
        public String status_text;
        public String title;
        /**
         * Typed Object, so any JSON value lands here untyped and readers must check its runtime
         * type before use.
         */
        public Object utime;
    }
}
