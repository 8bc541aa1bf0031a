/*
 * Shows the doctors of one hospital in a single list. The hospital id comes through the arguments
 * set by getInstance, and initViews makes one request whose reply fills the list.
 */
package com.draverex.client.ui.clinic;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.draverex.client.R;
import com.draverex.client.adapter.DoctorListAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.DoctorListResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;

public class DoctorListFragment extends BaseFragment {

    public static DoctorListFragment getInstance(String hospitalId) {
        DoctorListFragment fragment = new DoctorListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hospitalId", hospitalId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Nothing here changes the page, so only the first page, of up to 100 doctors, is ever loaded.
     */
    private int page = 1;
    private String hospitalId;
    private DoctorListAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public void initViews() {
        // getArguments() is non-null only when the fragment came from getInstance.
        hospitalId = getArguments().getString("hospitalId");
        adapter = new DoctorListAdapter();
        View emptyView = getLayoutInflater().inflate(R.layout.pub_empty_list, null);
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        getNetData();
    }

    private void getNetData() {
        // Request type 3 with a page size of 100. Among the filter arguments only hospitalId
        // carries a value; the rest are empty strings.
        dao.getFilterDoctorList(3, page, 100, "", "", "", "", "", hospitalId, "", new RequestManagerImpl() {
            @Override
            public void onSuccess(String response, int requestType) {
                DoctorListResult result = GsonUtils.fromJson(response, DoctorListResult.class);
                // A reply missing data or rows leaves the list as it was, which shows the empty
                // view on the first load.
                if (result == null || result.data == null || result.data.rows == null) {
                    return;
                }
                adapter.setNewData(result.data.rows);
            }

            @Override
            public void onFail(NetBaseStatus netBaseStatus, int requestType) {

            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_doctor_list;
    }
}
