/*
 * Represents one booking time slot: the constructor sets start and end, while poolId,
 * reserve_count and enable are filled in afterwards, enable being 0 until set.
 */
package com.draverex.client.bean;

import java.io.Serializable;

public class BookingTime implements Serializable {
    public String endTime;
    public String reserve_count;
    public String poolId;
    public int enable;

    public String startTime;

    public BookingTime(String start, String end) {
        startTime = start;
        endTime = end;
    }
}
