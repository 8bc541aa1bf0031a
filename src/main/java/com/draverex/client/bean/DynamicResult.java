/*
 * Wraps a single DynamicInfo response with its code and message.
 */
package com.draverex.client.bean;

//DynamicInfo 数据类型
public class DynamicResult {

    public int code;
    public String message;
    public DynamicInfo data;

}
