/*
 * Loads one plan by the id passed in the intent and, when the response arrives, fills the date,
 * clinic, doctor and plan title and lists the plan's products. A failed request leaves the screen
 * as inflated.
 */
package com.draverex.client.ui.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.draverex.client.R;
import com.draverex.client.adapter.MinePlaneProductListAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.PlanInfoResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;

/**
 * describe 方案详情
 */
public class MinePlanDetailActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvClinic)
    TextView tvClinic;
    @BindView(R.id.tvDoctor)
    TextView tvDoctor;
    @BindView(R.id.tvAskResult)
    TextView tvAskResult;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MinePlaneProductListAdapter adapter;
    /**
     * Taken from the "id" extra, which MinePlanListFragment sets from the tapped row, and passed
     * unchanged to the request.
     */
    private String id;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.mine_activity_plan_detail, null);
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");

        adapter = new MinePlaneProductListAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Request type 1 is the only case onSuccess handles.
        dao.getPlanInfo(1, id, this);
    }

    @Override
    protected void setActionBarDetail() {

    }

    @Override
    public void onSuccess(String result, int requestType) {
        switch (requestType) {
            case 1:
                PlanInfoResult planInfo = GsonUtils.fromJson(result, PlanInfoResult.class);
                // A response with no data leaves every view as inflated.
                if (planInfo != null && planInfo.data != null) {
                    tvDate.setText(planInfo.data.ctime);
                    // Hospital and doctor are optional; when one is missing its text view keeps
                    // the layout's text.
                    if (planInfo.data.hospital_info != null) {
                        tvClinic.setText(planInfo.data.hospital_info.title);
                    }
                    if (planInfo.data.doctor_info != null) {
                        tvDoctor.setText(planInfo.data.doctor_info.real_name);
                    }
                    tvAskResult.setText(planInfo.data.plan_title);
                    // setNewData replaces any products already shown.
                    adapter.setNewData(planInfo.data.projectList);
                }
                break;

        }
    }

    /**
     * Failures are ignored here, so no message appears and the fields stay empty.
     */
    @Override
    public void onFail(NetBaseStatus netBaseStatus, int requestType) {

    }

}
