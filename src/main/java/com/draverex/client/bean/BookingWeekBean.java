/*
 * Holds one day in a week strip, with week label, date and booking flag all set by its only
 * constructor.
 */
package com.draverex.client.bean;

import java.io.Serializable;

public class BookingWeekBean implements Serializable {
    public BookingWeekBean(String week, String date, boolean hasBooking) {
        this.week = week;
        this.date = date;
        this.hasBooking = hasBooking;
    }

    public String week;
    public String date;
    public boolean hasBooking;
}
