/*
 * Represents one day of a doctor's schedule. Its work_time is a WorkDay split into morning and
 * afternoon WorkTime parts, each with its own status and pool of BookingTime slots.
 */
package com.draverex.client.bean;

import java.io.Serializable;
import java.util.List;

public class BookingDoctorDateBean implements Serializable {


    /**
     * A plain boolean, so it reads false unless something sets it.
     */
    public boolean hasBooking;

    public String day_week_china_label;
    public String month_day;
    public String year_day;
    public String day_week_index;
    public String day_week_label;
    public String work_time_status;
    public String work_time_status_text;
    public WorkDay work_time;

    public static class WorkTime implements Serializable {
        public String work_title;
        public String work_type_text;//全天班,上午班，下午班
        public String work_time_status;
        public String work_time_status_text;
        /**
         * Kept as a String like the other status fields.
         */
        public String work_time_pool_allow_account;
        public List<BookingTime> work_time_pool;
    }

    public static class WorkDay implements Serializable {
        public WorkTime am_time;//上午
        public WorkTime pm_time;//下午
    }
}
