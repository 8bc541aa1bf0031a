/*
 * Response body whose data is a single VipServiceOrderBean, next to code and message.
 */
package com.draverex.client.bean;

//VipServiceOrderBean 数据类型
public class VipOrderDetailResult {

    public int code;
    public String message;
    public VipServiceOrderBean data;
}
