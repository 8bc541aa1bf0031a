/*
 * Request payload for creating a consultation order. hospital_id, doctor_id and reserve_year_day
 * start as empty strings and reserve_type as "1"; every other field stays null until the caller
 * sets it.
 */
package com.draverex.client.bean;

import java.io.Serializable;

public class AskOrderParam implements Serializable {
    /**
     * hospital_id : 0
     * doctor_id : 0
     * reserve_year_day : 0
     * reserve_poll_id : 0
     * reserve_type : 0
     * member_patient_id : 1
     * member_upload_img : 用户选择上传的图片
     * member_note : 患者自己备注
     * accept_enquiry_time : 预计接诊时间
     * enquiry_target : 预计达成目的
     * enquiry_type_id : 1
     * reserve_poll_info : 预约数据
     * amount : 123
     * pay_type : 1
     * member_choose_skilled : 1
     */

    public String order_no;
    public String hospital_id = "";
    public String doctor_id = "";
    public String reserve_year_day = "";
    public String reserve_poll_id;
    public String reserve_type = "1";
    public String member_patient_id;
    public String member_upload_img;
    public String member_note;
    public String accept_enquiry_time;
    public String reserve_poll_info;
    public String amount;
    public String pay_type;
    public String member_choose_skilled;
    public String enquiry_type_id;
    public String order_time;
    public String enquiry_target;

    /**
     * Maps enquiry_type_id "1", "2" and "3" to the text-and-image, voice and video consultation
     * labels; any other value, null included, falls through to the generic consultation label.
     */
    public String getEnquiryType() {
        return "1".equals(enquiry_type_id) ? "图文问诊" : "2".equals(enquiry_type_id) ? "语音问诊" : "3".equals(enquiry_type_id) ? "视频问诊" : "问诊";
    }

    /**
     * Separate from enquiry_type_id, which is the only field getEnquiryType reads.
     */
    public String enquiry_type;
}
