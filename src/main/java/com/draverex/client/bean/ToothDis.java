package com.draverex.client.bean;

/**
 * 患者某颗牙的病情
 */
public class ToothDis {

    /** 对应 UserTooth.id */
    public String tooth_id;
    /** 病情：1 黑 2 红 3 黄，其他为绿色 */
    public String item_id;
}
