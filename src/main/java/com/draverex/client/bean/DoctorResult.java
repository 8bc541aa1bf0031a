/*
 * Wraps a single DoctorBean response with its code and msg.
 */
package com.draverex.client.bean;

//DoctorBean 数据类型
public class DoctorResult {

    public int code;
    public String msg;
    public DoctorBean data;

}
