/*
 * Holds a request's outcome in three final fields. A success carries data with a null message, and
 * an error carries a message with null data.
 */
package com.hyphenate.chatdemo.common.net;

/**
 * Result of a view model request: its data on success, or an error message.
 */
public class Resource<T> {

    public enum Status {
        SUCCESS, ERROR
    }

    public final Status status;
    public final T data;
    public final String message;

    private Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    /**
     * data may itself be null, so status, not data, tells success apart.
     */
    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String message) {
        return new Resource<>(Status.ERROR, null, message);
    }
}
