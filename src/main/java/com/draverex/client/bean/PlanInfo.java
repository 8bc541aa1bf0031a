/*
 * Holds one treatment plan: amounts, statuses, the linked slot, patient, doctor and clinic, and a
 * flat projectList of ProjectData. Unlike PaymentBean, doctor_id, hospital_id, member_patient_id,
 * order_status and plan_status are ints here, so a non-numeric value under those keys cannot be
 * read into them.
 */
package com.draverex.client.bean;

import java.io.Serializable;
import java.util.List;

//PlanInfo 数据类型
public class PlanInfo implements Serializable {

    /**
     * Carries only a position string. PaymentBean.getProjectList creates one of these for each
     * project, using the position of that project's group.
     */
    public static class ToothInfo implements Serializable {
        public String position;
    }

    /**
     * Holds one project line of a plan, with amounts and counts stored as strings.
     * PaymentBean.getProjectList sets tooth_info when the projects arrive grouped.
     */
    public static class ProjectData implements Serializable {
        public String id;               //  项目单id
        public String create_time;      //  创建时间
        public String update_time;      //  修改时间
        public String plan_status;      //  项目状态
        public String plan_id;          //  所属方案
        public String title;            //  项目标题
        public String discount;         //  折扣
        public String fee;              //  原价
        public String pay_amount;       //  支付价格
        public String finish_time;      //  完成时间
        public String tooth_id;         //  牙齿 id
        public ToothInfo tooth_info;    //  牙齿坐标
        public String patient_id;
        public String total_count;      //  数量
        public String status;
    }

    public String id;              //  方案id
    public String order_no;
    public int doctor_id;
    public int hospital_id;
    public int member_patient_id;
    public String reserve_poll_id;
    public String plan_title;
    public String total_fee;
    public String total_pay_amount;
    public String real_pay_amount;
    public int order_status;
    public String ctime;           //  创建时间
    public String pay_time;
    public String pay_type;
    public int plan_status;
    public String plan_status_text;
    public String discount;
    public String reserve_year_day;

    public ReservePollInfo reserve_poll_info;
    public PatientBean member_patient_info;
    public DoctorBean doctor_info;
    public ClinicBean hospital_info;

    public List<ProjectData> projectList; //  项目列表
    public String doctor_advice;

}
