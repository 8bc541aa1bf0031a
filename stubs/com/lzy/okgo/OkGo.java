/*
 * Stand-in for OkGo, which no registry here serves: only the calls ServerDao makes, built on
 * OkHttp 3. Requests run on OkHttp's threads; callbacks are delivered on Android's main thread.
 */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public final class OkGo {

    private static OkHttpClient client;

    private OkGo() {
    }

    /** Starts a GET request to the given url. */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /** Starts a POST request to the given url. */
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** The one OkHttp client every request goes through. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            // OkHttp's default client with its 10-second timeouts; OkGo instead uses the client
            // configured at init, with 60-second defaults.
            client = new OkHttpClient();
        }
        return client;
    }

    /** Runs the task now when already on the main thread, otherwise posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
