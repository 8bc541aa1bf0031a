/*
 * Lists patients with pull-to-refresh, and what a tap does depends on how the screen was opened.
 * Two boolean extras pick the mode: is2Plan opens the patient's plan list, isSelect returns the
 * tapped patient to the caller, and otherwise the patient's document screen opens. getNetData is
 * the single load path, run on start, on each swipe and after any return from another activity.
 * Both its success and failure callbacks stop the refresh spinner.
 */
package com.draverex.client.ui.patient;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.R;
import com.draverex.client.adapter.PatientListAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.PatientListResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.mine.MinePlanListActivity;
import com.draverex.client.util.AdapterUtil;

public class PatientListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    private PatientListAdapter adapter;
    /**
     * Set once from the intent in initView; false when the extra is absent.
     */
    private boolean isSelect = false;
    private boolean is2Plan = false;

    @Override
    protected View setContentLayoutView() {

        return getLayoutInflater().inflate(R.layout.patient_activity_list, null);
    }

    @Override
    protected void initView() {

        is2Plan = getIntent().getBooleanExtra("is2Plan", false);
        isSelect = getIntent().getBooleanExtra("isSelect", false);

        // Either picking mode retitles the screen; the normal list keeps its default title.
        if (isSelect || is2Plan) {
            tvTitle.setText("选择患者");
        }

        adapter = new PatientListAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                // is2Plan is checked first, so if both extras are true the tap goes to the plan
                // list and nothing is returned to the caller.
                if (is2Plan) {
                    startActivity(new Intent(activity, MinePlanListActivity.class).putExtra("id", adapter.getItem(i).id));
                } else if (isSelect) {
                    // The whole tapped patient object goes back under "data", and finish closes
                    // this screen so the caller's onActivityResult receives it.
                    setResult(RESULT_OK, new Intent().putExtra("data", adapter.getItem(i)));
                    finish();
                } else {
                    startActivity(new Intent(activity, PatientDocumentActivity.class).putExtra("id", adapter.getItem(i).id));
                }
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getNetData();
            }
        });

        getNetData();
    }

    private void getNetData() {

        // The callback is an anonymous listener because this activity does not implement
        // RequestManagerImpl itself; the 0 tag is never read back.
        dao.getPatientList(0, new RequestManagerImpl() {
            @Override
            public void onSuccess(String json, int requestType) {

                // Stopped before parsing, so the spinner ends even if the reply yields nothing.
                refresh.setRefreshing(false);
                PatientListResult result = GsonUtils.fromJson(json, PatientListResult.class);
                if (null != result && result.data != null) {
                    // Replaces the list with the new rows. When the parse result or its data is
                    // null, the old rows stay and only the empty-view setup runs.
                    adapter.setNewData(result.data.rows);
                    AdapterUtil.setAdapterEmptyView(activity, adapter);
                } else {
                    AdapterUtil.setAdapterEmptyView(activity, adapter);
                }
            }

            @Override
            public void onFail(NetBaseStatus base, int requestType) {

                // The failure message from the returned status is shown as a centred toast before
                // the spinner stops.
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(base.message);
                refresh.setRefreshing(false);
                AdapterUtil.setAdapterEmptyView(activity, adapter);
            }
        });
    }

    @Override
    protected void setActionBarDetail() {

        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.setText("添加患者");
        btnRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Request code 1 is not checked on return; any result reloads the list.
                startActivityForResult(new Intent(activity, PatientAddActivity.class), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for every returning activity, whatever its request or result code, so a
        // cancelled add screen also triggers a fetch.
        getNetData();
    }
}
