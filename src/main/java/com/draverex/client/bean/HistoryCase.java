/*
 * Holds one past appointment order: order, payment, cancellation and refund fields are strings,
 * and the linked slot, patient, doctor, clinic and plan are nested beans. Because the type is
 * Serializable, every nested type (ReservePollInfo, PatientBean, DoctorBean, ClinicBean, CaseBean)
 * must also be Serializable for a whole record to serialize.
 */
package com.draverex.client.bean;

import java.io.Serializable;

public class HistoryCase implements Serializable {
    public String id;
    public String order_no;
    public String reserve_type;
    public String reserve_type_text;
    public String doctor_id;
    public String member_id;
    public String member_patient_id;
    public String pay_amount;
    public String order_status;
    public String order_status_text;
    public String pay_type;
    public String pay_status;
    public String pay_status_text;
    public String pay_time;
    public String transaction_id;
    public String order_time;
    public String prepay_id;
    public String evaluate_status;
    public String evaluate_time;
    public String status;
    public String hospital_id;
    public String reserve_poll_id;
    public String cancel_type;
    public String cancel_by;
    public String cancel_time;
    public String refund_status;
    public String refund_order_sn;
    public String refund_dealwith_time;
    public String refund_money;

    public String create_time;
    public String update_time;
    /**
     * Renaming these three fields, including the appoStringment spelling, would stop them from
     * matching their response keys.
     */
    public String hospital_owner_appoStringment_matters_name;
    public String hospital_owner_appoStringment_matters_id;
    public String hospital_appoStringment_matters_note;
    public String reserve_year_day;
    //关联已预约的提次进行信息
    public ReservePollInfo reserve_poll_info;
    //关联患者信息
    public PatientBean member_patient_info;
    //关联预约医生信息
    public DoctorBean doctor_info;
    //关联预约医院信息
    public ClinicBean hospital_info;
    /**
     * Plain name strings kept alongside the nested info objects. plan_info is typed CaseBean, not
     * PlanInfo.
     */
    public String doctor_name;
    public String member_realname;
    public String member_patient_realname;
    public CaseBean plan_info;

}
