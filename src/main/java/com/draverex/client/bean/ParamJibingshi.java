/*
 * Pairs an id with a check_value code. The input 有 becomes 1, and any other input, null included,
 * becomes 2.
 */
package com.draverex.client.bean;

public class ParamJibingshi {
    public String id;
    public String check_value;

    public ParamJibingshi(String id, String check_value){
        this.id = id;
        if("有".equals(check_value)){
            this.check_value = "1";
        } else {
            this.check_value = "2";
        }
    }
}
