/*
 * Holds one enquiry option of a doctor, with type, title, fee and status all as strings.
 * DoctorBean keeps a list of these, so this type must stay Serializable.
 */
package com.draverex.client.bean;

import java.io.Serializable;

public class EnquiryBean implements Serializable {

    public String id;
    public String doctor_id;
    public String hospital_id;
    public String enquiry_type;
    public String enquiry_title;
    public String fee;
    public String status;
    public String enquiry_icon;
    public String enquiry_type_text;
    public String ctime;
    public String utime;

}
