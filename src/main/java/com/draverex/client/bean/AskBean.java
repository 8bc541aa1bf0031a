/*
 * Defines a consultation order record that extends PubOrderBean. Nearly every value is a flat
 * String, including amounts, times and status codes, each code paired with a _text label. Nested
 * objects cover the reserved slot, the patient profile, the chat contacts and the diagnosis plan.
 */
package com.draverex.client.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class AskBean extends PubOrderBean implements Serializable {
    public String id;
    public String hospital_id;
    public String doctor_id;
    public String reserve_year_day;
    public String reserve_type_text;
    public String reserve_poll_id;
    public String member_id;
    public String member_patient_id;
    public String member_upload_img;
    public String member_note;
    public String accept_enquiry_time;
    public String real_enquiry_start_time;
    public String real_enquiry_end_time;
    public String enquiry_target;
    public String enquiry_target_text;
    public String evaluate_status;
    public String evaluate_time;
    public String refund_apply_time;
    public String refund_apply_reason;
    /**
     * The refund evidence images as a list of URLs, next to the free-text reason and description.
     */
    public List<String> refund_apply_reason_img_url;
    public String refund_apply_reason_desc;
    public String refund_dealwith_time;
    public String refund_status;
    public String refund_status_text;
    public String appointment_name;
    public String appointment_note;
    public String order_status;
    public String order_status_text;
    public String order_time;
    public String cancel_time;
    public String enquiry_used_time;
    /**
     * Kept as a String, so any arithmetic on the amount needs parsing first.
     */
    public String pay_amount;
    public String pay_status;
    public String pay_status_text;
    public String pay_type;
    public String pay_time;
    public String ctime;
    public String utime;
    public String refund_money;
    public String member_realname;
    public String member_patient_realname;
    public String enquiry_type;
    public String enquiry_type_text;
    /**
     * List form of the uploaded images, held alongside the single String member_upload_img.
     */
    public List<String> member_upload_img_list;
    /**
     * A typed object here, whereas the order request AskOrderParam carries reserve_poll_info as a
     * String.
     */
    public ReservePollInfo reserve_poll_info;
    public String member_choose_skilled;
    public String doctor_name;

    public MemberPatientInfo member_patient_info;

    public ImInfo im_info;

    /**
     * Uses the DiagnosePlan shape: complaint, history, diagnosis, treatment and advice texts plus
     * images.
     */
    public DiagnosePlan plan_info;


    /**
     * Holds the ids and phone numbers of the doctor and the member attached to this order, with a
     * desc text.
     */
    public static class ImInfo implements Serializable{
        public String desc;
        public String doctor_id;
        public String member_id;
        public String doctor_phone;
        public String member_phone;
    }

    /**
     * Describes the patient's profile. Each coded field (sex, blood_type, is_marry,
     * is_ready_pregnant, member_relation, allergy_history) has a matching _label display field,
     * and age, height and weight are Strings too.
     */
    public static class MemberPatientInfo implements Serializable{
        public String allergy_history;
        public String allergy_history_label;
        public String age;
        public String birthday;
        public String blood_type_label;
        public String blood_type;
        public String ctime;
        public String height;
        public String id;
        public String idcard;
        public String is_marry;
        public String is_marry_label;
        public String is_ready_pregnant;
        public String is_ready_pregnant_label;
        public String member_id;
        public String member_relation;
        public String member_relation_label;
        public String real_name;
        public String sex;
        public String sex_label;
        public String utime;
        public String weight;
    }
}
