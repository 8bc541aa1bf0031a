/*
 * Event list response with code, message and a list of ClinicBookingEvent; the sample's hc_icon,
 * summary and sort have no fields here.
 */
package com.draverex.client.bean;

import java.util.List;

public class ClinicBookingEventsResult {

    /**
     * code : 200
     * message : msg
     * data : [{"id":1,"title":"114活动","status_text":"正常","hc_icon":"http://icon.com","summary":"活动介绍","sort":"排序"}]
     */


    public int code;
    public String message;
    public List<ClinicBookingEvent> data;

}
