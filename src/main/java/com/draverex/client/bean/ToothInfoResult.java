/*
 * Response body for one tooth: data holds its treatment records as UserTooth entries and the
 * doctor, next to code and message.
 */
package com.draverex.client.bean;

import java.util.List;

/**
 * 患者单颗牙的治疗记录和医生
 */
public class ToothInfoResult {

    public int code;
    public String message;
    public Data data;

    public static class Data {
        public List<UserTooth> user_tooth;
        public DoctorBean doctor_info;
    }
}
