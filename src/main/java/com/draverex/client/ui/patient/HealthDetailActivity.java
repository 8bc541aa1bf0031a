/*
 * Screen that inflates the health-detail layout and binds two text views and an OK button;
 * initView loads no data and the button triggers no action.
 */
package com.draverex.client.ui.patient;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;

public class HealthDetailActivity extends BaseActivity {
    @BindView(R.id.edHealthDetail)
    TextView edHealthDetail;
    @BindView(R.id.edSuggest)
    TextView edSuggest;
    @BindView(R.id.btnOk)
    Button btnOk;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.patient_activity_health_detail, null);
    }

    @Override
    protected void setActionBarDetail() {

    }

    @Override
    protected void initView() {

    }


    /**
     * Called through the binding on every tap of btnOk. The body is empty, so a tap has no effect.
     */
    @OnClick(R.id.btnOk)
    public void onViewClicked() {
    }
}
