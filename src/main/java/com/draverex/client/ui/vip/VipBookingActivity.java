/*
 * Collects a booking for one VIP service order. The order arrives as the serializable "data"
 * extra, and its bookable projects load into a selectable list. The user picks a date and a
 * patient on other screens, which answer through onActivityResult under request codes 1 and 2.
 * Network replies use their own codes: 1 for the project list, 2 for the booking. tvOK checks
 * every choice before sending the booking, and a successful booking closes the screen.
 */
package com.draverex.client.ui.vip;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.draverex.client.R;
import com.draverex.client.adapter.VipServiceItemSelectListAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.PatientBean;
import com.draverex.client.bean.VipOrderDetailResult;
import com.draverex.client.bean.VipServiceOrderBean;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.patient.PatientListActivity;
import com.draverex.client.view.RoundedImageView;

public class VipBookingActivity extends BaseActivity implements RequestManagerImpl {
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.imgHeader)
    RoundedImageView imgHeader;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvJob)
    TextView tvJob;
    @BindView(R.id.tvHospital)
    TextView tvHospital;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvOK)
    TextView tvOK;
    private VipServiceOrderBean data;
    private VipServiceItemSelectListAdapter mAdapter;
    @BindView(R.id.tvIMData)
    TextView tvIMData;
    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    private String reserve_poll_id;
    private String reserve_year_day;
    private PatientBean patientBean;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.vip_activity_booking, null);
    }

    @Override
    protected void initView() {
        // The adapter is attached before the null check. With a missing order or service, the list
        // stays empty, the header stays blank and no request is sent.
        data = (VipServiceOrderBean) getIntent().getSerializableExtra("data");
        mAdapter = new VipServiceItemSelectListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        if (data == null || data.service_info == null) {
            return;
        }
        // Request 1 fetches the order detail, and onSuccess keeps only its service_project_info
        // for the list.
        dao.getVipServiceInfo(1, data.id, this);
        if (data.service_info != null) {
            Glide.with(activity).load(data.service_info.thumbnail_url).centerCrop().error(R.mipmap.img_cover_def).into(imgHeader);
            tvName.setText(data.service_info.title);
            tvJob.setText("服务期限：" + data.service_info.service_period_text);
        }
        if (data.hospital_info != null) {
            tvHospital.setText(data.hospital_info.title);

        }

    }

    @Override
    protected void setActionBarDetail() {
        // The layout supplies its own back button (imgBack), so the base action bar is hidden.
        layActionBar.setVisibility(View.GONE);
    }

    @OnClick({R.id.tvPatientName, R.id.imgBack, R.id.tvIMData, R.id.tvOK})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvOK:
                // Checks run in this order and stop at the first miss with a prompt: order data,
                // date, patient, project. With a date chosen but no patient, for example, the
                // patient prompt shows and the project is never checked.
                if (data == null || data.service_info == null) {

                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("订单数据错误，请重试");
                    return;
                }
                if (TextUtils.isEmpty(reserve_year_day)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择预约时间");
                    return;
                }
                if (patientBean == null) {

                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择就诊患者");
                    return;
                }
                String selectedId = mAdapter.getSelectedId();
                if (TextUtils.isEmpty(selectedId)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择预约项目");
                    return;
                }
                // Books by order_no, not id. It sends the date key and pool id from the date
                // screen, the selected project id and the patient id, and request code 2 routes
                // the reply.
                dao.reserveProject(2, data.order_no, reserve_year_day, reserve_poll_id, selectedId, patientBean.id, this);
                break;
            case R.id.tvIMData:
                if (data == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("信息错误，请重试");
                    return;
                }
                // The date screen receives the order's hospital_id and answers under request code
                // 1 with year_day, poolId and a display date.
                startActivityForResult(new Intent(activity, VipSelectDateActivity.class).putExtra("id", data.hospital_id), 1);
                break;
            case R.id.tvPatientName:
                startActivityForResult(new Intent(activity, PatientListActivity.class).putExtra("isSelect", true), 2);
                break;
        }
    }

    /**
     * Display text only; the booking request uses reserve_year_day and reserve_poll_id instead.
     */
    private String date;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so backing out of a picker keeps the earlier
        // date and patient.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data == null) {
                        return;
                    }
                    reserve_year_day = data.getStringExtra("year_day");
                    reserve_poll_id = data.getStringExtra("poolId");
                    date = data.getStringExtra("date");
                    tvIMData.setText(date);
                    break;
                case 2:
                    // The patient picker, opened with isSelect, returns its choice in the "data"
                    // extra, and its real_name becomes the label.
                    patientBean = (PatientBean) data.getSerializableExtra("data");

                    if (patientBean != null) {
                        tvPatientName.setText(patientBean.real_name);
                    }

                    break;
            }
        }
    }


    @Override
    public void onSuccess(String response, int requestType) {
        switch (requestType) {
            case 1:
                VipOrderDetailResult result = GsonUtils.fromJson(response, VipOrderDetailResult.class);
                if (result == null || result.data == null) {

                    return;
                }
                // Replaces the list contents, so a repeated load does not duplicate projects. The
                // selection is kept in the adapter and read back through getSelectedId.
                mAdapter.setNewData(result.data.service_project_info);
                break;
            case 2:
                // Closes the screen right after the toast; no result is set for the caller.
                ToastUtils.showShort("预约使用成功");
                finish();
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int requestType) {
        // Both request codes only show the server message. The form stays as filled, so the user
        // can retry.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);

    }
}
