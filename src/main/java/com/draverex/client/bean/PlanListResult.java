/*
 * Wraps a paged response with code and message, then the total and the PlanInfo rows.
 */
package com.draverex.client.bean;

import java.util.List;

public class PlanListResult {

    public int code;
    public String message;
    public Data data;

    public static class Data {

        public int total;
        public List<PlanInfo> rows;
    }
}
