/*
 * Booking list response whose data holds the total count and the rows of BookingBean.
 */
package com.draverex.client.bean;

import java.util.List;

public class BookingListResult {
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
        public List<BookingBean> rows;
    }
}
