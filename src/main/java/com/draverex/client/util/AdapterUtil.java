/*
 * Gives a quick-adapter list a shared placeholder view, inflated from pub_empty_list, only when
 * none is set yet, so repeat calls keep the first view.
 */
package com.draverex.client.util;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.R;

public class AdapterUtil {
    public static void setAdapterEmptyView(Activity activity, BaseQuickAdapter adapter){
        if(adapter != null) {
            if(adapter.getEmptyView() == null){
                View emptyView = activity.getLayoutInflater().inflate(R.layout.pub_empty_list, null);
                adapter.setEmptyView(emptyView);
            }
        }
    }
}
