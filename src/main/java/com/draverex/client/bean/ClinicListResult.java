/*
 * Clinic list response whose data holds the rows of ClinicBean and the total count.
 */
package com.draverex.client.bean;

import java.util.List;

public class ClinicListResult {

    /**
     * data : {"rows":[{},{}],"total":1}
     * msg : msg
     * code : 200
     */

    public Data data;
    public int code;
    public String msg;

    public static class Data {
        public List<ClinicBean> rows;
        public int total;
    }
}
