/*
 * Holds one patient profile in which disease_history_ids stays untyped until it is read.
 * getJibingshi turns that field into display text, and getJiBingShiIds turns it into
 * ParamJibingshi codes. Both methods parse disease_history_ids.toString() as a JSON list of
 * DiseaseHistoryIds, so they depend on that string being valid JSON. Identity rests on id alone.
 */
package com.draverex.client.bean;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.draverex.client.util.LogOut;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 病人列表
 */
public class PatientBean implements Serializable {

    public String id;  // 1,
    public String member_id; // 1,
    public String member_relation;// 2,
    public String member_relation_label;// "fuqi",
    public String sex;// 2,
    public String sex_label;// "女",
    public String birthday;
    public String age;// 24,
    public String height;// 155,
    public String weight;// 65,
    public String blood_type;// 10,
    public String blood_type_label;// "B",
    public String allergy_history;// 2,
    public String allergy_history_label;// "no",
    public Object disease_history_ids;
    public String is_marry;// 2,
    public String is_marry_label;// "yes",
    public String is_ready_pregnant;// 2,
    public String is_ready_pregnant_label;// "否",
    public String real_name;
    public String idcard;
    public String ctime;
    public String utime;


    /**
     * Compares id only, so two beans for the same patient are equal even when other fields differ,
     * and two beans with null ids are also equal. hashCode hashes that same id, so the two stay
     * consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PatientBean)) return false;
        PatientBean that = (PatientBean) o;
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * Returns 无 when the field is null and null when parsing yields null. Otherwise it joins
     * check_value_label, then label, then a comma for each entry: entries (有, 高血压) and (无, 糖尿病)
     * give 有高血压,无糖尿病, with the trailing comma kept. A parse failure is logged, and a fixed notice
     * string is returned instead of an exception being thrown.
     */
    public String getJibingshi(){
        if(disease_history_ids==null) return "无";
        try{
            List<DiseaseHistoryIds> ids = GsonUtils.fromJson(disease_history_ids.toString(),
                    new TypeToken<List<DiseaseHistoryIds>>(){}.getType());
            if(ids==null){
                return null;
            }

            String des = "";
            for(DiseaseHistoryIds di : ids){
                des += di.check_value_label + di.label + ",";
            }

            return des;
        } catch (Exception e){
            LogOut.d("解析异常disease_history_ids", e.toString());
            return "垃圾数据，请联系后台修改";
        }
    }
    /**
     * Returns null for a null field, a null parse result or a parse failure; it never returns an
     * empty list for these cases. Otherwise it builds one ParamJibingshi per entry, in list order.
     */
    public List<ParamJibingshi> getJiBingShiIds(){
        if(disease_history_ids==null) return null;
        try{
            List<DiseaseHistoryIds> ids = GsonUtils.fromJson(disease_history_ids.toString(),
                    new TypeToken<List<DiseaseHistoryIds>>(){}.getType());
            if(ids==null){
                return null;
            }

            List<ParamJibingshi> params = new ArrayList<>();
            for(DiseaseHistoryIds di : ids){
                // Passes the answer's label, which ParamJibingshi maps to 1 for 有.
                params.add(new ParamJibingshi(di.id, di.check_value_label));
            }

            return params;
        } catch (Exception e){
            LogOut.d("解析异常disease_history_ids", e.toString());
            return null;
        }
    }

    /**
     * Describes the shape of one parsed disease history entry. The methods above read its id,
     * label and check_value_label.
     */
    public static class DiseaseHistoryIds implements Serializable{
        public String id;
        public String label;
        public String check_value;
        public String check_value_label;

    }
}
