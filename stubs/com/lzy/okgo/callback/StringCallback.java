/*
 * Stand-in for OkGo's StringCallback, which no registry here serves: hands the reply body over
 * as a String. Subclasses implement onSuccess and may override the other steps.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import okhttp3.ResponseBody;

public abstract class StringCallback implements Callback<String> {

    @Override
    public void onStart(Request<String, ?> request) {
    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }

    /**
     * Does nothing, so failures pass silently; OkGo's AbsCallback prints the exception's stack
     * trace here.
     */
    @Override
    public void onError(Response<String> response) {
    }

    @Override
    public void onFinish() {
    }
}
