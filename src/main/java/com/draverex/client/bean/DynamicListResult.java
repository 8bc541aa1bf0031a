/*
 * Wraps a paged response with code and message, then the total and the DynamicInfo rows.
 */
package com.draverex.client.bean;

import java.util.List;

//List<DynamicInfo> 数据类型
public class DynamicListResult {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public int total;
        public List<DynamicInfo> rows;
    }
}
