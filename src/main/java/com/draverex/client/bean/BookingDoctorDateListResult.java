/*
 * Response envelope with code, message and data holding the total and the workList of doctor days.
 */
package com.draverex.client.bean;

import java.util.List;

public class BookingDoctorDateListResult {
    /**
     * data : x
     * message : msg
     * code : 200
     */
    public int code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public int total;
        public List<BookingDoctorDateBean> workList;

    }
}
