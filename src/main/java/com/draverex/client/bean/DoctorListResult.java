/*
 * Wraps a paged doctor response: code and msg, then the total and the DoctorBean rows.
 */
package com.draverex.client.bean;

import java.util.List;

//List<DoctorBean> 数据类型
public class DoctorListResult {

    public int code;
    public String msg;
    public Data data;


    public static class Data {
        public int total;
        public List<DoctorBean> rows;
    }
}
