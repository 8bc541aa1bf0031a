/*
 * Wraps a paged response with code and message, then the total and the HistoryCase rows.
 */
package com.draverex.client.bean;

import java.util.List;

/**
 * 历史病历
 */
public class HistoryCaseResult {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public int total;
        public List<HistoryCase> rows;
    }


}
