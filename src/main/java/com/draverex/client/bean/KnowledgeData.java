/*
 * Wraps a paged response with code and message, then the total and the KnowledgeInfo rows.
 */
package com.draverex.client.bean;

import java.util.List;

//KnowledgeInfo List 数据类型
public class KnowledgeData {

    public int code;
    public String message;
    public Data data;

    public static class Data {
        public int total;
        public List<KnowledgeInfo> rows;
    }
}
