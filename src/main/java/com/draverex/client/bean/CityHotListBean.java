package com.draverex.client.bean;

import java.util.List;

/**
 * 热门城市列表
 */
public class CityHotListBean {

    /**
     * code : 200
     * msg : msg
     * data : [{"id":1,"name":"陕西省","seq":1},{"id":2,"name":"陕西省","seq":1}]
     */

    public int code;
    /**
     * Uses msg, while some other results use message.
     */
    public String msg;
    public List<CityItemBean> data;

}
