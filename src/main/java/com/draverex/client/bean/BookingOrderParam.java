/*
 * Request payload for booking an appointment. hospital_id, doctor_id and reserve_year_day default
 * to empty strings and reserve_type to "1"; every other field stays null until set.
 */
package com.draverex.client.bean;

import java.io.Serializable;

public class BookingOrderParam implements Serializable {
    /**
     * hospital_id : 0
     * doctor_id : 0
     * reserve_year_day : 0
     * reserve_poll_id : 0
     * reserve_type : 0
     * member_patient_id : 1
     * member_upload_img : []
     * member_note : 123
     * appointment_id : 2
     * appointment_note : xxx
     * enquiry_type : 1
     * enquiry_target : 2
     */

    public String hospital_id = "";
    public String doctor_id = "";
    public String reserve_year_day = "";
    public String reserve_poll_id;
    public String reserve_type = "1";
    public String member_patient_id;
    public String member_note;
    //    预计接诊时间
    public String accept_enquiry_time;
    public String enquiry_target;
    //    用户选择需要的专科服务
    public String member_choose_skilled;
    public String appointment_id;
    public String appointment_note;
    public String enquiry_type;

    /**
     * Maps enquiry_type "1", "2" and "3" to the text-and-image, voice and video labels; any other
     * value, null included, gives the appointment-registration label rather than AskOrderParam's
     * generic one.
     */
    public String getEnquiryType() {
        return "1".equals(enquiry_type) ? "图文问诊" : "2".equals(enquiry_type) ? "语音问诊" : "3".equals(enquiry_type) ? "视频问诊" : "预约挂号";
    }

    public String order_no;
    public String enquiry_type_id;
    public String reserve_poll_info;
    public String amount;
    public String pay_type;
    public String order_time;
    /**
     * An array of image strings, whereas AskOrderParam holds member_upload_img as a single String.
     */
    public String[] member_upload_img;
}
