/*
 * Wraps a bare list of refund reasons, each with an id, title, sort, status and times. There is no
 * code and no message.
 */
package com.draverex.client.bean;

import java.util.List;

public class RefundReasonListResult {

    public List<Data> data;

    public static class Data {

        public String create_time;
        public String id;
        public String sort;
        public String status;
        public String title;
        public String update_time;
    }
}
