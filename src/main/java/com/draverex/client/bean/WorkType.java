/*
 * One clinic department; it is Serializable so it can be passed whole through an Intent or Bundle.
 */
package com.draverex.client.bean;

import java.io.Serializable;

/**
 * 诊所科室
 */
public class WorkType implements Serializable {

    public String id;
    public String hospital_department_name;
    public String cover_url;
}
