/*
 * Base screen for the chat section that turns a Resource into either a success callback or an
 * error toast.
 */
package com.hyphenate.chatdemo.section.base;

import androidx.appcompat.app.AppCompatActivity;

import com.hyphenate.chatdemo.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.chatdemo.common.net.Resource;
import com.hyphenate.chatdemo.common.utils.ToastUtils;

/**
 * Base of the chat screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Hands a successful result's data to callback.onSuccess; shows an error's message unless the
     * callback hides errors.
     */
    public <T> void parseResource(Resource<T> response, OnResourceParseCallback<T> callback) {
        if (response.status == Resource.Status.SUCCESS) {
            callback.onSuccess(response.data);
        } else if (!callback.hideErrorMsg) {
            ToastUtils.showToast(response.message);
        }
    }
}
