/*
 * Lists a hospital's VIP service packages and opens a package's detail screen on tap. getInstance
 * stores the hospital id in the fragment arguments, and initViews reads it back, wires up the list
 * and pull-to-refresh, and fetches once. Each pull repeats the same request, and every reply
 * replaces the whole list.
 */
package com.draverex.client.ui.clinic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.R;
import com.draverex.client.adapter.VipPackageListAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.VipServiceBean;
import com.draverex.client.bean.VipServiceListResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.ask.PackageDetailActivity;

public class ClinicVipFragment extends BaseFragment {
    /**
     * The id travels in the arguments Bundle, which Android restores when it recreates the
     * fragment, so initViews can always read it back.
     */
    public static ClinicVipFragment getInstance(String hospitalId) {
        ClinicVipFragment fragment = new ClinicVipFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hospitalId", hospitalId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String hospitalId;

    private VipPackageListAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    @Override
    public void initViews() {
        // Arguments exist only when the fragment was built through getInstance; with a plain
        // constructor getArguments() returns null and this line throws.
        hospitalId = getArguments().getString("hospitalId");
        adapter = new VipPackageListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        View viewEmpty = getLayoutInflater().inflate(R.layout.pub_empty_list, null);
        // The empty view shows whenever the adapter holds no items, including before the first
        // reply.
        adapter.setEmptyView(viewEmpty);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                VipServiceBean item = adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // The detail screen receives both the item's id and the whole item.
                startActivity(new Intent(getActivity(), PackageDetailActivity.class).putExtra("id", item.id).putExtra("data", item));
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
        dao.hospitalVipServiceList(1, hospitalId, new RequestManagerImpl() {
            @Override
            public void onSuccess(String response, int requestType) {
                // The refresh spinner stops on success and on failure alike, even when the reply
                // cannot be parsed.
                refresh.setRefreshing(false);
                VipServiceListResult result = GsonUtils.fromJson(response, VipServiceListResult.class);
                if (result == null || result.data == null) {
                    return;
                }
                // setNewData replaces the list rather than appending to it, so a refresh never
                // duplicates rows.
                adapter.setNewData(result.data.rows);
            }

            @Override
            public void onFail(NetBaseStatus netBaseStatus, int requestType) {
                refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_clinic_vip;
    }
}
