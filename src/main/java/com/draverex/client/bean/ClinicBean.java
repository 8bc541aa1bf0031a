package com.draverex.client.bean;

import android.text.TextUtils;

import com.draverex.client.util.LogOut;

import java.io.Serializable;
import java.util.List;

public class ClinicBean implements Serializable {

    public String address;
    public String area_name;
    public String city_id;
    public String city_name;
    public String distance;
    public String enquiry_count;
    public String latitude;
    public String location;
    public String logo;
    public String logo_url;
    public String longitude;
    public String phone;
    public String province_id;
    public String province_name;
    public String reserve_count;
    public String status_text;
    public String summary;
    public String title;
    public String status;
    public String ctime;
    public String utime;
    public String id;
    public String hc_id;
    public String hc_name;

    public List<EnquiryBean> enquiry_type;

    /**
     * Returns true only if distance parses to a nonzero number after every "km" is removed. For
     * example, "3.5km" becomes 3.5 and gives true, and "0km" becomes 0 and gives false. Null or
     * empty returns false at once. "500m" fails to parse, so it is logged and returns false.
     */
    public boolean isValuedDataDistance() {
        if (TextUtils.isEmpty(distance)) {
            return false;
        }
        try {
            double data = Double.parseDouble(distance.contains("km") ? distance.replace("km", "") : distance);
            return data != 0;
        } catch (Exception e) {
            LogOut.d("distance", distance);
            return false;
        }
    }
}
