/*
 * Holds one knowledge entry: kc_id, title, HTML content, status, view count, thumbnail and
 * timestamps.
 */
package com.draverex.client.bean;

public class KnowledgeInfo {

    public String id;
    public int kc_id;
    public String title;
    public String html_content;
    public int status;
    public String thumbnail;
    public int view_count;
    public String ctime;
    public String utime;
    public String status_text;
    public String thumbnail_url;

}
