/*
 * Stand-in for OkGo's request builder, which no registry here serves: url, headers and tag,
 * then execute(callback) sends the call through OkHttp and reports back on the main thread.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

public abstract class Request<T, R extends Request<T, R>> {

    protected final String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    /** Sets a header; a later value for the same key replaces the earlier one, and a null value is dropped. */
    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    /** Tags the underlying OkHttp request, so calls can be grouped by their owner. */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Sets the method (and body) of the request being built. */
    protected abstract void applyMethod(okhttp3.Request.Builder builder);

    /**
     * Sends the request asynchronously. The callback hears about it on the main thread: onStart,
     * then onSuccess (2xx reply) or onError (no reply, other status, bad request or unreadable
     * body), then onFinish.
     */
    public void execute(final Callback<T> callback) {
        // When execute is called off the main thread, onStart is only posted, so the request may
        // be built before it runs and miss headers it adds; OkGo builds the call only after
        // onStart.
        OkGo.runOnUiThread(() -> callback.onStart(this));
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            applyMethod(builder);
            request = builder.build();
        } catch (RuntimeException e) {
            deliver(callback, Response.error(-1, e));
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.error(-1, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    // Every non-2xx status is an error here; OkGo reports only 404 and 5xx as
                    // errors and converts other replies, such as 401, as successes.
                    if (response.isSuccessful()) {
                        result = Response.success(response.code(), callback.convertResponse(response));
                    } else {
                        result = Response.error(response.code(),
                                new IOException("HTTP " + response.code() + " " + response.message()));
                    }
                } catch (Throwable t) {
                    result = Response.error(response.code(), t);
                } finally {
                    response.close();
                }
                deliver(callback, result);
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final Response<T> response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (response.getException() == null) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
