/*
 * Response body whose data.rows lists VipServiceBean packages, next to code and message.
 */
package com.draverex.client.bean;

import java.util.List;

//VipServiceBean 列表
public class VipServiceListResult {

    public int code;
    public String message;
    public Data data;

    public static class Data {
        public List<VipServiceBean> rows;
    }
}
