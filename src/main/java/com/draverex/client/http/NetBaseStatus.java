/*
 * Status handed to onFail. The no-argument constructor leaves code 0 and message null.
 */
package com.draverex.client.http;

/**
 * 接口返回的外层状态：code 为 0 表示成功，否则 message 为失败原因。
 */
public class NetBaseStatus {

    public int code;
    public String message;

    public NetBaseStatus() {
    }

    /**
     * 本地生成的失败状态（返回为空、解析失败等），只带提示文字
     */
    public NetBaseStatus(String message) {
        // -1 keeps locally made failures apart from 0, the success code.
        this.code = -1;
        this.message = message;
    }
}
