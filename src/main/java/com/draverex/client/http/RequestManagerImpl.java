/*
 * Callback for ServerDao requests; one implementer can send several requests and tell the replies
 * apart by requestCode.
 */
package com.draverex.client.http;

/**
 * ServerDao 的回调：成功时拿到原始返回体，失败时拿到状态；requestCode 为发起请求时传入的值。
 */
public interface RequestManagerImpl {

    void onSuccess(String body, int requestCode);

    void onFail(NetBaseStatus status, int requestCode);
}
