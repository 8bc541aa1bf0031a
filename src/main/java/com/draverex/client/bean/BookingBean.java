/*
 * Defines a booking order record with flat String fields for the order, payment and status, plus
 * nested doctor, slot and patient objects. It also declares the doctor, member, patient, hospital
 * and consultation-type shapes that these responses nest. getReserve_type turns the raw
 * reserve_type code into a display label.
 */
package com.draverex.client.bean;

import java.io.Serializable;
import java.util.List;

public class BookingBean implements Serializable {

    /**
     * Name of the chosen booking item, paired with hospital_owner_appointment_matters_id below.
     */
    public String hospital_owner_appointment_matters_name;
    public String hospital_appointment_matters_note;
    public String reserve_type_text;
    public String order_time;
    public String finish_time;
    public String evaluate_status;
    public DoctorBean doctor_info;
    public ReservePollInfo reserve_poll_info;
    public MemberPatientInfoBean member_patient_info;
    public String ctime;
    public String doctor_id;
    public String hospital_id;
    public String id;
    public String member_id;
    public String member_patient_id;
    public String order_no;
    public String reserve_year_day;
    /**
     * Raw code; read it through getReserve_type to get a label.
     */
    public String reserve_type;
    public String reserve_poll_id;
    public String pay_amount;
    public String pay_status;
    public String pay_status_text;
    public String pay_type;
    public String pay_time;
    public String hospital_owner_appointment_matters_id;
    public String doctor_name;
    public String order_status;
    public String order_status_text;
    public String member_realname;
    public String member_patient_realname;
    public String enquiry_type;
    public String utime;

    /**
     * Despite its getter-style name, it returns a label rather than reserve_type itself. "3" gives
     * the video label, "2" the voice label, and anything else ("1", null or an unknown code) gives
     * the text-and-image label.
     */
    public String getReserve_type() {
        if ("3".equals(reserve_type)) {
            return "视频问诊";
        } else if ("2".equals(reserve_type)) {
            return "语音问诊";
        }

        return "图文问诊";
    }


    /**
     * Doctor profile with hospital and department ids and titles, ratings, two fee strings and the
     * enquiry_list of consultation types. Unlike MemberInfoBean it is not Serializable, and
     * doctor_info above uses DoctorBean instead.
     */
    public static class DoctorInfoBean {

        public String account;
        public String auth_token;
        public String avatar;
        public String avatar_url;
        public String ctime;
        public String d_skilled_ids;
        public String d_skilled_tags;
        public String doctor_service_count;
        public String doctor_star;
        public String doctor_star_count;
        public String doctor_star_sum;
        public String dp_id;
        public String dp_title;
        public String dt_id;
        public String dt_title;
        public String first_enquiry_fee;
        public String hospital_id;
        public String hospital_title;
        public String id;
        public String password;
        public String real_name;
        public String status_text;
        public String summary;
        public String two_enquiry_fee;
        public String utime;
        public List<EnquiryListBean> enquiry_list;


    }

    /**
     * The member account nested in MemberPatientInfoBean.member_info.
     */
    public static class MemberInfoBean implements Serializable{

        public String auth_token;
        public String avatar;
        public String avatar_url;
        public String ctime;
        public String id;
        public String name;
        public String nickname;
        public String password;
        public String phone;
    }

    /**
     * Patient profile in which each coded field has a _label display twin. It is Serializable, as
     * field types must be for Java serialization of an enclosing BookingBean to succeed.
     */
    public static class MemberPatientInfoBean implements Serializable{

        public MemberInfoBean member_info;
        public String ctime;
        public String id;
        public String member_id;
        public String real_name;
        public String sex;
        public String utime;
        public String idcard;
        public String sex_label;
        public String age;
        public String weight;
        public String birthday;
        public String member_relation;
        public String blood_type;
        public String member_relation_label;
        public String blood_type_label;
        public String height;
        public String is_marry;
        public String is_marry_label;
        public String is_ready_pregnant;
        public String is_ready_pregnant_label;
        public String allergy_history;
        public String allergy_history_label;
    }

    /**
     * Describes one consultation type a doctor offers, with its fee kept as a String and its type
     * given as both code and text.
     */
    public static class EnquiryListBean {

        public String ctime;
        public String doctor_id;
        public String enquiry_icon;
        public String enquiry_title;
        public String enquiry_type;
        public String enquiry_type_text;
        public String fee;
        public String hospital_id;
        public String id;
        public String status;
        public String status_text;
        public String utime;
    }

    /**
     * Hospital record with coordinates, distance, region ids and names all as Strings, plus its
     * list of consultation types.
     */
    public static class HospitalInfoBean {

        public String address;
        public String area_id;
        public String city_id;
        public String city_name;
        public String ctime;
        public String distance;
        public String hc_id;
        public String hc_name;
        public String id;
        public String latitude;
        public String location;
        public String logo;
        public String logo_url;
        public String longitude;
        public String phone;
        public String province_id;
        public String province_name;
        public String status;
        public String status_text;
        public String summary;
        public String title;
        public String utime;
        public List<EnquiryTypeBean> enquiry_type;
    }

    /**
     * Has the same fields as EnquiryListBean except doctor_id, because it describes a
     * hospital-level consultation type.
     */
    public static class EnquiryTypeBean {

        public String ctime;
        public String enquiry_icon;
        public String enquiry_title;
        public String enquiry_type;
        public String enquiry_type_text;
        public String fee;
        public String hospital_id;
        public String id;
        public String status;
        public String status_text;
        public String utime;
    }

}
