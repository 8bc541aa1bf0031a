/*
 * Holds one service project: clinic, owner and project ids, titles and a fee. service_count and
 * service_used_count are ints, while fee is a string.
 */
package com.draverex.client.bean;

import java.io.Serializable;

public class ProjectInfo implements Serializable {

    public String id;
    public String hospital_id;
    public String hospital_member_server_id;
    public String hospital_owner_project_id;
    public String project_id;
    public int service_count;
    public int service_used_count;
    public String ctime;
    public String update_time;
    public String utime;
    public String project_title;
    public String owner_title;
    public String fee;
}
