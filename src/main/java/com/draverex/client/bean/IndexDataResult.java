/*
 * Carries the home page data: a banner list and a special service list, both built from the same
 * BannerListBean shape. Here code is a String, unlike the int code used by most sibling results.
 */
package com.draverex.client.bean;

import java.io.Serializable;
import java.util.List;

public class IndexDataResult {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<BannerListBean> bannerList;
        public List<BannerListBean> specialServiceList;
    }

    /**
     * Holds one banner or service entry. link_type and link_value are raw strings, and the entry
     * is Serializable, so it can be serialized on its own.
     */
    public static class BannerListBean implements Serializable {

        public String id;
        public String doctor_id;
        public String title;
        public String title_name;
        public String link_type;
        public String status;
        public String link_value;
        public String sort;
        public String ctime;
        public String utime;
        public String status_text;
        public String link_type_text;
        public String banner_img;
        public String banner_img_url;
        public String html_content;
    }
}
