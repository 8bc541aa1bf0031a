package com.draverex.client.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {

    /**
     * ctime : 1569327376
     * doctor_id : 1
     * hospital_id : 1
     * id : 1
     * order_id :
     * source :
     * source_value :
     * star : 0.0
     * content : 好评论
     * doctor_info : {}
     */

    //    id	String	订单id
//    ctime	Int	评价时间
//    hospital_id	String	医院id
//    doctor_id	String	医生id
//    member_id	String	会员id
//    content	String	评价内容单号
//    star	Float	评价星级
//    source	String	评价来源
//    source_value	String	评价内容id	不同的source对应不同的数据源，如order,则对应订单id
//    order 订单

    public String ctime;
    public String id;
    public String hospital_id;
    public String doctor_id;
    public String member_id;
    public String order_id;
    /**
     * A float, 0.0 in the sample, unlike the other fields.
     */
    public float star;
    public String source;
    public String source_value;
    public String content;
    public DoctorBean doctor_info;
}
