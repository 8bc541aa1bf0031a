package com.draverex.client.bean;

public class BookingDetailResult {
    /**
     * data : x
     * message : msg
     * code : 200
     */
    public int code;
    /**
     * Holds a single booking rather than a list of rows.
     */
    public BookingBean data;
    public String message;


}
