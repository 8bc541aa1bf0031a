/*
 * Inflates the question layout and does nothing else, adding no view setup and no action bar
 * changes.
 */
package com.draverex.client.ui.msg;

import android.view.View;

import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;

//我的提问
public class QuestionActivity extends BaseActivity {

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.msg_activity_question, null);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setActionBarDetail() {
    }
}
