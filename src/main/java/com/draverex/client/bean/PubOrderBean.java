/*
 * Holds a result notice with the doctor's advice, the diagnosis and the advice time. doctor_info
 * and hospital_info arrive untyped, and the two getters convert them into typed beans when called.
 */
package com.draverex.client.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.draverex.client.util.LogOut;

import java.io.Serializable;

/**
 * 结果通知单
 */
public class PubOrderBean implements Serializable {
    public String order_no;                                 //  订单编号
    public Object doctor_info;                              //  医生 info
    public Object hospital_info;                            //  诊所 info
    public String doctor_inspect_advice;                    //  医生 医嘱
    public String doctor_inspect_result;                    //  医生 诊断
    public String doctor_advice_time;                       //  医生 诊断时间

    /**
     * Converts hospital_info by writing it back to JSON and reading that as a ClinicBean. Any
     * failure is logged together with order_no. The method returns null unless the result has a
     * non-empty id, so an empty or missing object also yields null.
     */
    public ClinicBean getHospitalInfo(){
        ClinicBean info = null;
        try {
            info = GsonUtils.fromJson(GsonUtils.toJson(hospital_info), ClinicBean.class);
        } catch (Exception e){
            LogOut.d("医院信息解析错误", order_no + " ,\n\n" + e.toString());
        }
        if(info!=null && !TextUtils.isEmpty(info.id)){
            return info;
        }

        return null;
    }

    /**
     * Performs the same JSON round trip into a DoctorBean and applies the same rule of returning
     * null when there is no id.
     */
    public DoctorBean getDoctorInfo(){
        DoctorBean info = null;
        try {
            info = GsonUtils.fromJson(GsonUtils.toJson(doctor_info), DoctorBean.class);
        } catch (Exception e){
            LogOut.d("医生信息解析错误", order_no + " ,\n\n" + e.toString());
        }
        if(info!=null && !TextUtils.isEmpty(info.id)){
            return info;
        }

        return null;
    }
}
