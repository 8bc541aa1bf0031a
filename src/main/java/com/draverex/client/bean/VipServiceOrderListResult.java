/*
 * Response body whose data.rows lists VipServiceOrderBean orders, next to code and message.
 */
package com.draverex.client.bean;

import java.util.List;

//VipServiceOrderBean 列表
public class VipServiceOrderListResult {

    public int code;
    public String message;
    public Data data;

    public static class Data {
        public List<VipServiceOrderBean> rows;
    }
}
