/*
 * Wraps only a data field holding one PlanInfo. There is no code and no message.
 */
package com.draverex.client.bean;

public class PlanInfoResult {

    public PlanInfo data;
}
