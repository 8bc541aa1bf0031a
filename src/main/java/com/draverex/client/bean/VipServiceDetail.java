/*
 * Response body whose data lists the ProjectInfo items included in a package.
 */
package com.draverex.client.bean;

import java.util.List;

/**
 * 会员服务套餐详情：包含的项目
 */
public class VipServiceDetail {

    public int code;
    public String message;
    public Data data;

    public static class Data {
        public List<ProjectInfo> projectInfo;
    }
}
