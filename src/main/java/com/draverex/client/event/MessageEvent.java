/*
 * A single event class carries every EventBus message between screens. Receivers switch on type
 * and cast keyword to whatever that type carries. The kinds of event are only the constants listed
 * here, so a new kind needs a new, distinct number.
 */
package com.draverex.client.event;

/**
 * EventBus 事件：type 为下面的 KEY_* 之一，keyword 为附带的数据（搜索词、城市名等，可为 null）。
 */
public class MessageEvent {

    /** 首页城市名称改变（keyword 为城市名） */
    public static final int KEY_REFRESH_INDEX_CITY = 1;
    /** 首页消息图标置为已读 */
    public static final int KEY_REFRESH_INDEX_MSG_STATE = 2;
    /** 首页搜索（keyword 为搜索词） */
    public static final int KEY_SEARCH_INDEX = 3;
    /** 知识搜索（keyword 为搜索词） */
    public static final int KEY_SEARCH_KNOWLEDGE = 4;
    /** 知识列表刷新 */
    public static final int KEY_SEARCH_KNOWLEDGE_VIEW = 5;
    /** 刷新问诊订单列表 */
    public static final int KEY_REFRESH_ASK_LIST = 6;
    /** 刷新预约订单列表 */
    public static final int KEY_REFRESH_BOOKING_LIST = 7;
    /** 刷新会员服务订单列表 */
    public static final int KEY_REFRESH_VIP_LIST = 8;
    /** 刷新缴费列表 */
    public static final int KEY_REFRESH_PAYMENT_LIST = 9;
    /** 刷新用户信息 */
    public static final int KEY_REFRESH_USER_INFO = 10;
    /** 刷新服务消息未读数 */
    public static final int KEY_REFRESH_MESSAGE_SERVICE_COUNT = 11;
    /** 医生动态已查看 */
    public static final int KEY_DOCTOR_DYNAMIC_VIEW = 12;

    public int type;
    /**
     * Declared as Object, so the receiver must cast it to the type its key carries; keys that
     * carry no data may send null.
     */
    public Object keyword;

    public MessageEvent(int type, Object keyword) {
        this.type = type;
        this.keyword = keyword;
    }
}
