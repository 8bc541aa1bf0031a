/*
 * Response body whose data.rows lists WorkType departments, next to code and message.
 */
package com.draverex.client.bean;

import java.util.List;

//WorkType 列表
public class WorkTypeListResult {

    public int code;
    public String message;
    public Data data;

    public static class Data {
        public List<WorkType> rows;
    }
}
