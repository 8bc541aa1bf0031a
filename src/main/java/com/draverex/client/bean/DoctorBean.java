/*
 * Holds one doctor record as plain string fields, with the doctor's enquiry options kept as a
 * list. Gson fills it by field name, as PubOrderBean.getDoctorInfo shows, and HistoryCase,
 * PaymentBean and PlanInfo nest it. It is Serializable, so anything added to it must be
 * Serializable as well.
 */
package com.draverex.client.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 医生
 */
public class DoctorBean implements Serializable {
    public String id;
    public String is_like;
    public String real_name;
    public String account;
    public String ctime;
    public String utime;
    public String auth_token;
    public String avatar;
    public String avatar_url;
    public String doctor_id;
    public String hospital_id;
    public String doctor_department;
    public String doctor_title;
    public String doctor_star;
    public String d_skilled_tags;
    public String doctor_service_count;
    public String d_skilled_ids;
    public String doctor_star_count;
    public String doctor_star_sum;
    public String summary;
    public String hospital_name;
    public String hospital_title;
    public String dt_id;
    public String dt_title;
    public String dp_id;
    public String dp_title;
    public String status_text;

    /**
     * Holds EnquiryBean entries, which are Serializable, so a doctor with its enquiry list can be
     * serialized whole.
     */
    public List<EnquiryBean> enquiry_list;
}
