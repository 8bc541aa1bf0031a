/*
 * City list response for clinics: code, msg and a flat list of CityItemBean.
 */
package com.draverex.client.bean;

import java.util.List;

public class ClinicCityListResult {

    /**
     * code : 200
     * msg : msg
     * data : [{"id":1,"name":"西宁市","lats":"1.00","lon":"1.00"}]
     */


    public int code;
    public String msg;
    public List<CityItemBean> data;
}
