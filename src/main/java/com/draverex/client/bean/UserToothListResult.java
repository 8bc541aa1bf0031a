/*
 * Response body whose data is a plain list of UserTooth, next to code and message.
 */
package com.draverex.client.bean;

import java.util.List;

//UserTooth 列表（牙位）
public class UserToothListResult {

    public int code;
    public String message;
    public List<UserTooth> data;
}
