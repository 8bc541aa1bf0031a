/*
 * Shows the test layout with the base action bar hidden and does no further setup.
 */
package com.draverex.client.ui.pub;

import android.view.View;

import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;

public class TestActivity extends BaseActivity {


    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.test, null);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setActionBarDetail() {
        // layActionBar comes from BaseActivity; GONE also frees its space.
        layActionBar.setVisibility(View.GONE);
    }


}
