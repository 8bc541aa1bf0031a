/*
 * Order creation response. data carries the new order_id and payment data: wechat holds both a
 * structured pay_raw_params and a pay_str, while alipay holds only a pay_str.
 */
package com.draverex.client.bean;

public class CreateOrderResult {
    /**
     * data : x
     * message : msg
     * code : 200
     */


    public int code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public Wechat wechat;
        public AlipayBean alipay;
        public String order_id;
    }

    public static class Wechat {

        public PayRawParams pay_raw_params;
        public String pay_str;
    }

    /**
     * All fields are Strings, timestamp included, as are the result and return codes and messages.
     */
    public static class PayRawParams {

        public String appid;
        public String noncestr;
        public String partnerid;
        public String prepayid;
        public String result_code;
        public String return_code;
        public String return_msg;
        public String sign;
        public String timestamp;
    }

    public static class AlipayBean {

        public String pay_str;
    }
}
