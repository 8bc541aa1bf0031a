/*
 * Consultation list response whose data.rows holds the AskBean orders.
 */
package com.draverex.client.bean;

import java.util.List;

/**
 * 问诊列表
 */
public class AskListResult {

    public Data data;

    public static class Data {
        public List<AskBean> rows;
    }


}
