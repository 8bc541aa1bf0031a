/*
 * Single-clinic response with one ClinicBean in data plus msg and code.
 */
package com.draverex.client.bean;

public class ClinicResult {

    /**
     * data : {"ctime":"1556979038","enquiry_count":"100","hc_id":"1","hc_name":null,"id":"1","latitude":"100.02","longitude":"100.02","reserve_count":"100","status_text":"正常","title":"西宁市人民医院","utime":"0"}
     * msg : msg
     * code : 200
     */


    public ClinicBean data;
    public String msg;
    public int code;
}
