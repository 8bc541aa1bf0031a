/*
 * Wraps one CommentBean under data, with no code or message fields.
 */
package com.draverex.client.bean;

public class CommentDetailResult {

    public CommentBean data;
}
