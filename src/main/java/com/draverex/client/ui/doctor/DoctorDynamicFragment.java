/*
 * Shows one doctor's posts in a swipe-to-refresh list. The first load in initViews and every pull
 * send the same request with code 0, and a reply replaces the whole list. Every reply, success or
 * failure, stops the refresh spinner and refreshes the adapter's empty view through AdapterUtil.
 */
package com.draverex.client.ui.doctor;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.draverex.client.R;
import com.draverex.client.adapter.DoctorDynamicAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.DynamicListResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.AdapterUtil;

/**
 * 动态 tab: the articles of one doctor, loaded as one unpaged request. A row opens
 * DoctorDynamicDetailActivity through the adapter.
 */
public class DoctorDynamicFragment extends BaseFragment implements RequestManagerImpl {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    private DoctorDynamicAdapter adapter;
    /**
     * Doctor id from the "id" argument, set in initViews before the first request.
     */
    private String id;

    /**
     * The id travels in the arguments Bundle rather than a constructor, so it is still there when
     * the system recreates the fragment.
     */
    public static DoctorDynamicFragment getInstance(String id) {
        DoctorDynamicFragment fragment = new DoctorDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_doctor_dynamic;
    }

    @Override
    public void initViews() {
        // getArguments is null when the fragment was not made through getInstance, and this call
        // would then throw.
        id = getArguments().getString("id");
        adapter = new DoctorDynamicAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNetData();
            }
        });
        getNetData();
    }

    private void getNetData() {
        // Request code 0; this is the only request sent, so the callbacks do not check the code.
        dao.getDoctorDynamicList(0, id, this);
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        refresh.setRefreshing(false);
        DynamicListResult result = GsonUtils.fromJson(response, DynamicListResult.class);
        // A reply that fails to parse or has no data leaves the old rows in place.
        if (result != null && result.data != null) {
            adapter.setNewData(result.data.rows);
        }
        // Called after every reply so the empty view matches whatever rows the adapter now holds.
        AdapterUtil.setAdapterEmptyView(getActivity(), adapter);
    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int requestCode) {
        // On failure the existing rows are kept, and only the spinner and the empty view are
        // updated.
        refresh.setRefreshing(false);
        AdapterUtil.setAdapterEmptyView(getActivity(), adapter);
    }
}
