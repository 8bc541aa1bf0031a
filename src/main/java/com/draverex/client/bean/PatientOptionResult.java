/*
 * Carries the option lists for the patient form, one list per question, each made of JobBean
 * picker rows that display their label. The samples pair each text with a number, and
 * PatientBean's samples show the same pairing, for example sex 2 with sex_label 女. So these lists
 * link the numeric patient fields to their matching _label text.
 */
package com.draverex.client.bean;

import java.util.List;

//病人选项 数据类型
public class PatientOptionResult {

    public int code;
    public String message;
    public Data data;

    public static class Data {
        public List<JobBean> allergy_history; //"allergy_history":"[{"label":"no","value":1},{"label":"yes","value":2}]",
        public List<JobBean> sex; //"sex":"[{"label":"男","value":1},{"label":"女","value":2}]",
        public List<JobBean> blood_type; //"blood_type":"[{"label":"A","value":8},{"label":"B","value":10},{"label":"AB","value":11},{"label":"O","value":12}]",
        public List<JobBean> disease_history; //"disease_history":"[{"label":"高血压","value":1},{"label":"糖尿病","value":2},{"label":"心脏病","value":25}]",
        public List<JobBean> is_marry; //"is_marry":"[{"label":"yes","value":1},{"label":"no","value":2}]",
        public List<JobBean> is_ready_pregnant; //"is_ready_pregnant":"[{"label":"是","value":1},{"label":"否","value":2}]",
        public List<JobBean> member_relation; //"member_relation":"[{"label":"zinv","value":3},{"label":"zifu","value":1},{"label":"fumu","value":4},{"label":"fuqi","value":2}]"
    }

}
