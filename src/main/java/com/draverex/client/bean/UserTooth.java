/*
 * Fields that a response does not send stay null after parsing. Ids, statuses and codes are all
 * strings, so they are compared with equals and not as numbers.
 */
package com.draverex.client.bean;

/**
 * 牙齿：牙位列表里为 id、position、tooth_cover_url；单颗牙的治疗记录里为其余字段。
 */
public class UserTooth {

    /** 牙齿 id，小于 17 为上颌 */
    public String id;
    /** 牙位名称 */
    public String position;
    public String tooth_cover_url;
    public String update_time;
    /** 治疗内容 */
    public String treatment;
    /** "2" 已完成 */
    public String treatment_status;
    /** 牙面：1 颊 2 远中 3 舌 4 近中 5 合 */
    public String item_id;
}
