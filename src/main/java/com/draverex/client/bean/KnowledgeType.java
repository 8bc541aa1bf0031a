/*
 * Wraps a paged list of knowledge types. Each type is a Rows entry with an id, title, sort, status
 * and timestamps.
 */
package com.draverex.client.bean;

import java.io.Serializable;
import java.util.List;

public class KnowledgeType {

    public int code;
    public String message;
    public Data data;

    public static class Data {
        public int total;
        public List<Rows> rows;
    }

    public static class Rows implements Serializable {
        public String id;
        public String title;

        public int sort;
        public int status;
        public String ctime;
        public Object utime;
        public String status_text;

        /**
         * Lets callers build a type row from just an id and a title. The other fields keep their
         * default values.
         */
        public Rows(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }
}
