/*
 * Wraps only a data field holding an AskBean. There is no code and no message.
 */
package com.draverex.client.bean;

//询问订单详情
public class OrderDetailResult {
    public AskBean data;
}
