/*
 * Holds one push message. Its body is a list of label, value and text entries, and the bean also
 * carries time, type, title, read status and source fields.
 */
package com.draverex.client.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {

    /**
     * Holds one line of the message body. It is Serializable, like its outer bean, so that a whole
     * message can serialize.
     */
    public static class PushContent implements Serializable{
        public String label;
        public String value;
        public String text;
    }

    public String id;
    public List<PushContent> message;
    public String message_time;
    public String message_type;
    public String title;
    public String push_msg;
    public String read_status;

    public String source;
    public String source_value;
    public String goods_message_type;
    public String service_message_type;
    public String phone;

}
