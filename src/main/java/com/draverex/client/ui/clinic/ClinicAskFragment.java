/*
 * Consultation tab of the clinic detail screen. It builds nothing when its view is set up and only
 * fills its list when the host calls initData with loaded clinic data. ClinicDetailActivity calls
 * initData from its clinic-info success callback, so the list appears after that request returns.
 */
package com.draverex.client.ui.clinic;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.draverex.client.R;
import com.draverex.client.adapter.ClinicAskEnterListAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.ClinicBean;
import com.draverex.client.util.LogOut;

/**
 * 诊所——问诊
 */

public class ClinicAskFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public static ClinicAskFragment getInstance() {
        return new ClinicAskFragment();
    }

    /**
     * Needs recyclerView to be bound already. Each call creates a new adapter and replaces the
     * previous one on the list.
     */
    public void initData(ClinicBean data) {
        // The data is logged as JSON before the null check, so a null argument is logged too.
        LogOut.d("诊所问诊", GsonUtils.toJson(data));
        if (data == null) return;
        adapter = new ClinicAskEnterListAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        View emptyView = getLayoutInflater().inflate(R.layout.pub_empty_list, null);
        adapter.setEmptyView(emptyView);
        adapter.setNewData(data.enquiry_type);
    }

    /**
     * Stays null until initData receives non-null data.
     */
    private ClinicAskEnterListAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_clinic_ask;
    }

    /**
     * Left empty on purpose, because the list waits for initData.
     */
    @Override
    public void initViews() {

    }

}
