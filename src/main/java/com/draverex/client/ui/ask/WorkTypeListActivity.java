/*
 * Shows a three-column grid of work types for the clinic id passed in the Intent, loaded by a
 * single unpaged request under flag 1. Tapping a cell opens ProfessorListActivity with that clinic
 * as hospitalId and the cell's id as dpId, which that screen uses to filter its doctor list.
 * Pull-to-refresh repeats the same request and replaces the grid contents.
 */
package com.draverex.client.ui.ask;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.R;
import com.draverex.client.adapter.WorkTypeListAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.WorkType;
import com.draverex.client.bean.WorkTypeListResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;

public class WorkTypeListActivity extends BaseActivity implements RequestManagerImpl {
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private WorkTypeListAdapter adapter;
    /**
     * Read once in initView and passed unchanged to every list request and to the doctor screen.
     */
    private String clinic_id;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.ask_activity_worktype_list, null);
    }

    @Override
    protected void initView() {
        clinic_id = getIntent().getStringExtra("clinic_id");
        adapter = new WorkTypeListAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(adapter);
        View emptyView = getLayoutInflater().inflate(R.layout.pub_empty_list, null);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter field is reached through the qualified this because the
                // callback's parameter of the same name shadows it.
                WorkType item = WorkTypeListActivity.this.adapter.getItem(position);
                startActivity(new Intent(activity, ProfessorListActivity.class).putExtra("hospitalId", clinic_id).putExtra("dpId", item.id));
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
        dao.getBookingWorkTypeList(1, clinic_id, this);
    }


    @Override
    protected void setActionBarDetail() {

    }

    @Override
    public void onSuccess(String backJson, int flag) {
        switch (flag) {
            case 1:
                // The spinner stops before parsing so that it ends even on an early return. In
                // that case the grid keeps its earlier rows.
                refresh.setRefreshing(false);
                WorkTypeListResult result = GsonUtils.fromJson(backJson, WorkTypeListResult.class);
                if (null == result)
                    return;
                if (null == result.data)
                    return;
                adapter.setNewData(result.data.rows);
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus status, int flag) {
        // Any failure shows the message and stops the spinner, and the current grid stays as it
        // was.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(status.message);
        refresh.setRefreshing(false);
    }
}
