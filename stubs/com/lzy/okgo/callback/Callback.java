/*
 * Stand-in for OkGo's callback contract, which no registry here serves. Every method except
 * convertResponse runs on Android's main thread, in this order: onStart, then onSuccess or
 * onError, then onFinish.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Unlike OkGo's Callback, there are no cache or upload and download progress methods.
 */
public interface Callback<T> {

    /** Called before the request is sent. */
    void onStart(Request<T, ?> request);

    /** Turns a 2xx OkHttp reply into the body type; runs on OkHttp's worker thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    /** A 2xx reply whose body was converted. */
    void onSuccess(Response<T> response);

    /** No reply (network failure), a non-2xx reply, or a failed conversion. */
    void onError(Response<T> response);

    /** Called last, after onSuccess or onError. */
    void onFinish();
}
