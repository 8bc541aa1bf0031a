package com.draverex.client.bean;

import java.util.List;

public class DiagnosePlan {
    /**
     * chief_complaint : 主诉
     * diagnosis : 诊断
     * doctor_advice : 医嘱
     * hpi : 现病史
     * inspect : 检验检查
     * past_history : 既往史
     * treatment : 这是输液
     * treatment_plan : 治疗计划
     * img:xxx,xxx,xxx
     */

//    诊断：现病史：既往史：主诉：治疗：检验检查：医嘱
    public String img;
    public String chief_complaint;
    public String diagnosis;
    public String doctor_advice;
    public String hpi;
    public String inspect;
    public String past_history;
    public String treatment;
    public String treatment_plan;
    public List<String> img_list;

    public String create_time;
}
