/*
 * Wraps a paged response with code and message, then the total and the PaymentBean rows.
 */
package com.draverex.client.bean;

import java.util.List;

public class PaymentListResult {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public int total;
        public List<PaymentBean> rows;
    }
}
