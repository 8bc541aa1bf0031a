/*
 * A BaseActivity subclass whose hooks are all empty: it returns no content view and sets nothing
 * up.
 */
package com.draverex.client.ui.refund;

import android.view.View;

import com.draverex.client.base.BaseActivity;

public class RefundApplyActivity extends BaseActivity {


    @Override
    protected View setContentLayoutView() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setActionBarDetail() {

    }
}
