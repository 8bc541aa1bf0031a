/*
 * One package order as sent by the server, with its clinic, the package bought and the per-item
 * use counts nested inside. Serializing an order also serializes hospital_info, service_info and
 * every entry of service_project_info, so those types must be serializable too.
 */
package com.draverex.client.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 会员服务订单
 */
public class VipServiceOrderBean implements Serializable {

    public String id;
    public String order_no;
    /** 1 待支付 2 待使用 3 使用中 4 已取消 5 已使用 */
    public String order_status;
    public String order_time;
    public String pay_time;
    public String pay_amount;
    public String hospital_id;
    public ClinicBean hospital_info;
    /** 购买的套餐 */
    public VipServiceBean service_info;
    /** 套餐内各项目及已用次数 */
    public List<ProjectInfo> service_project_info;
}
