/*
 * Response body carrying a list of ToothDis, with the same code and message fields as
 * NetBaseStatus.
 */
package com.draverex.client.bean;

import java.util.List;

//ToothDis 列表
public class ToothDisListResult {

    public int code;
    public String message;
    public List<ToothDis> data;
}
