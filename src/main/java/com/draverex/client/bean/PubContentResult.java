/*
 * Wraps a response with a code and message whose data carries a single content string.
 */
package com.draverex.client.bean;

public class PubContentResult {


    /**
     * code : 200
     * message : success
     * data : {"content":"console.log(\"hello\")"}
     */

    public int code;
    public String message;
    public Data data;

    public static class Data {
        public String content;
    }
}
