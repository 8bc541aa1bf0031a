/*
 * Response body for the usage records of one package order, where data.rows holds one UsedData per
 * use.
 */
package com.draverex.client.bean;

import java.util.List;

/**
 * 会员服务订单的项目使用（预约）记录
 */
public class VipServiceItemUsedListResult {

    public int code;
    public String message;
    public Data data;

    public static class Data {
        public List<UsedData> rows;
    }

    /**
     * One record in rows: the item used, the reserve_year_day and reserve_poll_info of the
     * booking, and the member_patient_info of the patient it was used for.
     */
    public static class UsedData {
        /** 使用的项目，service_used_count 为第几次使用 */
        public ProjectInfo project_info;
        public String reserve_year_day;
        public ReservePollInfo reserve_poll_info;
        public PatientBean member_patient_info;
    }
}
