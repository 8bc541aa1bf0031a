/*
 * Wraps the payment setup for an order: the reserve type, a pre-order number, the amount as a
 * string, and the PayType choices offered.
 */
package com.draverex.client.bean;

import java.util.List;

/**
 * 订单支付参数配置bean
 */
public class OrderPayConfigResult {

    public int code;
    public String message;
    public OrderPayConfig data;

    public static class OrderPayConfig {
        public String reserve_type;
        public String reserve_type_text;
        public String preOrderNo;
        public String amount;

        public List<PayType> payTypeList;
    }
}
