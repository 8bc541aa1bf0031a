/*
 * Stand-in for OkGo's reply model, which no registry here serves: the converted body of a
 * successful call, or the HTTP code and exception of a failed one.
 */
package com.lzy.okgo.model;

/**
 * Holds only code, body and exception; OkGo's Response also carries the raw call and OkHttp
 * response, headers, message and isSuccessful.
 */
public final class Response<T> {

    private final int code;
    private final T body;
    private final Throwable exception;

    private Response(int code, T body, Throwable exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(int code, T body) {
        return new Response<>(code, body, null);
    }

    /** A failed call; code is -1 when no HTTP reply arrived (e.g. connection refused). */
    public static <T> Response<T> error(int code, Throwable exception) {
        return new Response<>(code, null, exception);
    }

    /** The converted body; null for a failed call. */
    public T body() {
        return body;
    }

    /** The HTTP status code, or -1 when the server was not reached. */
    public int code() {
        return code;
    }

    /** Why the call failed; null for a successful call. */
    public Throwable getException() {
        return exception;
    }
}
