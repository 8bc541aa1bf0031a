/*
 * Comment list response whose data.rows holds the CommentBean entries.
 */
package com.draverex.client.bean;

import java.util.List;

public class CommentListResult {

    public Data data;

    public static class Data {
        public List<CommentBean> rows;
    }
}
