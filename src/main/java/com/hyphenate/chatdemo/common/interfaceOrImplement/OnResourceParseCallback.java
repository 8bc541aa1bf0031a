/*
 * Callback given to parseResource. It hears only about success, and hideErrorMsg, fixed at
 * construction and false by default, decides whether errors are toasted.
 */
package com.hyphenate.chatdemo.common.interfaceOrImplement;

/**
 * What to do with a Resource (see BaseActivity.parseResource).
 */
public abstract class OnResourceParseCallback<T> {
    /** When true, an error is not shown to the user. */
    public final boolean hideErrorMsg;

    public OnResourceParseCallback() {
        this(false);
    }

    public OnResourceParseCallback(boolean hideErrorMsg) {
        this.hideErrorMsg = hideErrorMsg;
    }

    public abstract void onSuccess(T data);
}
