/*
 * Wraps the message list: the newest message, the unread count as a string, and the rows.
 */
package com.draverex.client.bean;

import java.util.List;

public class MessageListResult {

    public int code;
    public Data data;
    public String message;

    public static class Data {

        public MessageBean newest_info;
        public String no_read_num;
        public List<MessageBean> rows;
    }


}
