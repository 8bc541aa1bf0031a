/*
 * Shows the mine_activity_store layout and does no setup of its own, leaving the action bar
 * unchanged.
 */
package com.draverex.client.ui.mine;

import android.view.View;

import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;

/**
 * describe 收藏详情
 */
public class StoreActivity extends BaseActivity {

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.mine_activity_store, null);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setActionBarDetail() {

    }
}
