/*
 * Keeps one MutableLiveData per channel name in a single shared map, so every caller using a name
 * gets the same channel for the life of the process.
 */
package com.hyphenate.chatdemo.common.livedatas;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide named channels: whatever is posted on a channel goes to its observers.
 */
public class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    private LiveDataBus() {
    }

    public static LiveDataBus get() {
        return INSTANCE;
    }

    public MutableLiveData<Object> with(String key) {
        return with(key, Object.class);
    }

    /**
     * The channel named key, created on first use; type is what its values are.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        // Lookup and insert run under the lock, so two threads cannot create two channels for one
        // key.
        MutableLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            channels.put(key, channel);
        }
        // The cast is unchecked: two callers asking for one key with different types share one
        // channel, and a mismatch shows only as a ClassCastException where the value is used.
        return (MutableLiveData<T>) (MutableLiveData<?>) channel;
    }
}
