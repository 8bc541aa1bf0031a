/*
 * Holds one doctor post: title, content, status, view count and images. utime is typed Object, so
 * it accepts any JSON value, null included.
 */
package com.draverex.client.bean;

import java.util.List;

public class DynamicInfo {

    public String id;
    public String doctor_id;
    public String title;
    public String content;
    public int status;
    public String img;
    public String thumbnail;
    public int view_count;
    public String ctime;
    public Object utime;
    public String thumbnail_url;

    public List<String> img_list;
}
