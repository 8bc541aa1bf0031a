/*
 * Wraps a single KnowledgeInfo response with its code and message.
 */
package com.draverex.client.bean;

//KnowledgeInfo 数据类型
public class KnowledgeInfoData {

    public int code;
    public String message;
    public KnowledgeInfo data;

}
