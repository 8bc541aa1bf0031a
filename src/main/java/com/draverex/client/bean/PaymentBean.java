/*
 * Holds one payment order. Amounts and statuses are strings, and the linked slot, patient, doctor
 * and clinic are nested. project_list arrives grouped by position, and getProjectList flattens
 * those groups into one list of PlanInfo.ProjectData.
 */
package com.draverex.client.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付单
 */
public class PaymentBean implements Serializable {

    /**
     * Holds one group of projects that share a single position string.
     */
    public static class Project_list implements Serializable {
        public String position;
        public List<PlanInfo.ProjectData> project_list;
    }

    public String id;                               //  支付单 id
    public String member_patient_id;                //  病人信息 id
    public String reserve_poll_id;                  //  APPO id
    public String doctor_advice;                    //  医嘱
    public String plan_status;                      //  订单状态
    public String plan_status_text;                 //  订单状态文案
    public String discount;                         //  折扣
    public String order_status;                     //  支付状态
    public String doctor_id;                        //  医生 id
    public String hospital_id;                      //  诊所 id
    public List<Project_list> project_list;          //  项目列表, 项目列表里又是项目的列表？
    public String plan_title;                       //  订单标题
    public String total_fee;                        //  总费用
    public String total_pay_amount;                 //   项目原总价格
    public String real_pay_amount;
    public String pay_time;
    public String pay_type;
    public String order_no;

    public String ctime;

    public ReservePollInfo reserve_poll_info;
    public PatientBean member_patient_info;
    public DoctorBean doctor_info;
    public ClinicBean hospital_info;
    public String reserve_year_day;

    /**
     * Returns null when there are no groups. Otherwise it walks the groups in order, skips any
     * group whose inner list is null, and gives each project a new ToothInfo carrying its group's
     * position. The same ProjectData objects are returned, and their earlier tooth_info is
     * replaced. For example, groups A:[p1, p2] and B:[p3] give [p1, p2, p3] with positions A, A,
     * B. If every inner list is null, the result is an empty list, not null.
     */
    public List<PlanInfo.ProjectData> getProjectList() {
        if (project_list == null || project_list.size() == 0) return null;
        List<PlanInfo.ProjectData> datas = new ArrayList<>();
        for (Project_list pl : project_list) {
            if (pl.project_list != null) {
                for (PlanInfo.ProjectData pd : pl.project_list) {
                    pd.tooth_info = new PlanInfo.ToothInfo();
                    pd.tooth_info.position = pl.position;
                    datas.add(pd);
                }
            }
        }

        return datas;
    }
}
