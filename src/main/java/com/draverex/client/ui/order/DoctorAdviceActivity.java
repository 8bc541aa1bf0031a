/*
 * Shows a finished consultation's result, advice time and advice from a PubOrderBean passed under
 * the intent extra "data". initView reads that extra once. It fills the header from the doctor
 * info, or from the hospital info when there is no doctor, and then fills the three result texts.
 * The bound views are set by DoctorAdviceActivity_ViewBinding, so binding has to happen before
 * initView reads them. The only action is the back button, which closes the screen.
 */
package com.draverex.client.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.PubOrderBean;
import com.draverex.client.view.RoundedImageView;

public class DoctorAdviceActivity extends BaseActivity {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.imgHeader)
    RoundedImageView imgHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTag)
    TextView tvTag;
    @BindView(R.id.tvJob)
    TextView tvJob;

    @BindView(R.id.tvAskResult)
    TextView tvAskResult;
    @BindView(R.id.tvDateResult)
    TextView tvDateResult;
    @BindView(R.id.tvAdvice)
    TextView tvAdvice;
    private PubOrderBean data;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.ask_activity_doctor_advice, null);
    }

    @Override
    protected void initView() {
        // The cast needs the sender to have put a PubOrderBean under "data"; when the extra is
        // missing, every view stays as inflated.
        data = (PubOrderBean) getIntent().getSerializableExtra("data");
        if (data == null) {
            return;
        }
        // Doctor info wins when both are present; with neither, the header keeps its layout
        // defaults but the three result fields below are still filled.
        if (data.getDoctorInfo() != null) {
            Glide.with(this)
                    .asBitmap()
                    .load(data.getDoctorInfo().avatar_url)
                    .into(imgHeader);
            tvName.setText(data.getDoctorInfo().real_name);
            tvTag.setText(data.getDoctorInfo().dt_title);
            // Title and hospital are joined with one space; a null part shows as the text "null"
            // through string concatenation.
            tvJob.setText(data.getDoctorInfo().dp_title + " " + data.getDoctorInfo().hospital_title);
        } else if (data.getHospitalInfo() != null) {
            Glide.with(this)
                    .asBitmap()
                    .load(data.getHospitalInfo().logo_url)
                    .into(imgHeader);

            tvName.setText(data.getHospitalInfo().title);
            tvTag.setText(data.getHospitalInfo().hc_name);
            tvJob.setText(data.getHospitalInfo().address);
        }
        tvAskResult.setText(data.doctor_inspect_result);
        tvDateResult.setText(data.doctor_advice_time);
        tvAdvice.setText(data.doctor_inspect_advice);
    }

    @Override
    protected void setActionBarDetail() {
        // The layout has its own imgBack button, so the inherited action bar is hidden.
        layActionBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.imgBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
        }
    }
}
