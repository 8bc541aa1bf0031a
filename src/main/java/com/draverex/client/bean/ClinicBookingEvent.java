/*
 * Holds one booking event entry: id, owning hospital id, title and status text.
 */
package com.draverex.client.bean;

public class ClinicBookingEvent {
    public String id;
    public String hospital_id;
    public String title;
    public String status_text;
}
