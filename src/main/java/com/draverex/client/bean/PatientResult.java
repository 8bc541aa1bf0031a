/*
 * Wraps a single PatientBean response with its code and message.
 */
package com.draverex.client.bean;

//PatientBean 数据类型
public class PatientResult {

    public int code;
    public String message;
    public PatientBean data;
}
