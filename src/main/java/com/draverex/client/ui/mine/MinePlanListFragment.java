/*
 * Shows one patient's plans, pending or completed as the arguments choose, as a paged list with
 * pull-to-refresh and load-more. Each request asks the dao for the current page; responses replace
 * or append rows, and a short page ends loading. Tapping a row opens MinePlanDetailActivity with
 * that plan's id.
 */
package com.draverex.client.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.R;
import com.draverex.client.adapter.MinePlanListAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.PlanInfo;
import com.draverex.client.bean.PlanListResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;

/**
 * describe 方案列表
 */
public class MinePlanListFragment extends BaseFragment implements RequestManagerImpl {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    private MinePlanListAdapter adapter;
    /**
     * Next page to request. It resets to 1 on pull-to-refresh and rises only after a full page of
     * 10 rows.
     */
    private int page = 1;
    private boolean hasComplete;
    private String patientId;

    /**
     * Both values go into the arguments Bundle so they survive the fragment being recreated;
     * initViews reads them back.
     */
    public static MinePlanListFragment getInstance(String id, boolean hasComplete) {
        MinePlanListFragment fragment = new MinePlanListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("hasComplete", hasComplete);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_serch_index;
    }

    @Override
    public void initViews() {
        // getArguments is only set by getInstance, so the fragment must be created through it.
        patientId = getArguments().getString("id");
        hasComplete = getArguments().getBoolean("hasComplete", false);
        adapter = new MinePlanListAdapter(hasComplete);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        View view = getLayoutInflater().inflate(R.layout.pub_empty_list, null);
        adapter.setEmptyView(view);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the current page, already advanced past the last full page.
                getNetData();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PlanInfo item = MinePlanListFragment.this.adapter.getItem(position);
                // The detail screen reads this value back from its "id" extra.
                startActivity(new Intent(getActivity(), MinePlanDetailActivity.class).putExtra("id", item.id));
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next response replace the rows instead of appending
                // them.
                page = 1;
                getNetData();
            }
        });

        getNetData();
    }

    private void getNetData() {
        // Request type 1 routes the response to the only case in onSuccess.
        dao.getPlanList(1, patientId, hasComplete, page, this);
    }

    @Override
    public void onSuccess(String result, int requestType) {
        switch (requestType) {
            case 1:
                refresh.setRefreshing(false);
                PlanListResult listResult = GsonUtils.fromJson(result, PlanListResult.class);
                // An empty or unparsable response returns before the adapter's load-more state is
                // touched.
                if (listResult == null || listResult.data == null || listResult.data.rows == null) {
                    return;
                }
                if (page == 1) {
                    adapter.setNewData(listResult.data.rows);
                } else {
                    adapter.addData(listResult.data.rows);
                }
                // Exactly 10 rows means more may follow. For example, 10 rows raise page from 1 to
                // 2, while 4 rows end load-more.
                if (listResult.data != null && listResult.data.rows.size() == 10) {
                    page++;
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int requestType) {
        // Every failure, whatever its request type, shows the server message, stops the spinner
        // and ends load-more.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
        refresh.setRefreshing(false);
        adapter.loadMoreEnd();
    }

}
