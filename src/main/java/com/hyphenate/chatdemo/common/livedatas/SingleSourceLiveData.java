/*
 * Relays values from one swappable source LiveData into this MutableLiveData, observing the source
 * only while this LiveData has active observers. setSource swaps sources, and onActive and
 * onInactive attach and detach the current source as observers come and go.
 */
package com.hyphenate.chatdemo.common.livedatas;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class SingleSourceLiveData<T> extends MutableLiveData<T> {
    private LiveData<T> lastSource;
    private T lastData;
    private final Observer<T> observer = new Observer<T>() {
        @Override
        public void onChanged(T data) {
            // Skips a non-null value that is the same reference as the last one forwarded; null
            // always passes through.
            if (data == null || data != lastData) {
                lastData = data;
                setValue(data);
            }
        }
    };

    public void setSource(LiveData<T> source) {
        if (this.lastSource == source) {
            return;
        }

        if (this.lastSource != null) {
            this.lastSource.removeObserver(observer);
        }
        this.lastSource = source;
        // With no active observers, attaching is left to onActive.
        if (hasActiveObservers() && this.lastSource != null) {
            this.lastSource.observeForever(observer);
        }
    }

    @Override
    protected void onActive() {
        super.onActive();
        if (this.lastSource != null) {
            this.lastSource.observeForever(observer);
        }
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        if (this.lastSource != null) {
            this.lastSource.removeObserver(observer);
        }
    }
}
