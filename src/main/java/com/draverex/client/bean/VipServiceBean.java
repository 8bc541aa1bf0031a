/*
 * One membership package as sent by the server, with all fields, prices included, kept as strings.
 * It must stay Serializable because VipServiceOrderBean, also Serializable, holds one in
 * service_info.
 */
package com.draverex.client.bean;

import java.io.Serializable;

/**
 * 诊所的会员服务套餐
 */
public class VipServiceBean implements Serializable {

    public String id;
    public String hospital_id;
    public String thumbnail_url;
    public String banner_url;
    public String title;
    /** 服务期限文案 */
    public String service_period_text;
    /** 套餐价格 */
    public String amount;
    /** 项目原价 */
    public String project_amount;
    /** 介绍（HTML） */
    public String summary;
    /** 注意事项（HTML） */
    public String attention;
}
