/*
 * Holds a date plus an optional time, id and userName. The constructor sets only the date.
 */
package com.draverex.client.bean;

public class TimeBean {

    public String date;
    public String time;
    public String id;
    public String userName;

    public TimeBean(String date){
        this.date = date;
    }

}
