/*
 * Shows a doctor's enquiry list in a vertical list. The fragment stays blank until its host passes
 * in the loaded doctor data through initData.
 */
package com.draverex.client.ui.doctor;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draverex.client.R;
import com.draverex.client.adapter.DoctorAskEnterListAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.DoctorBean;

public class DoctorAskFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private DoctorAskEnterListAdapter adapter;

    public static DoctorAskFragment getInstance() {
        return new DoctorAskFragment();
    }

    @Override
    public void initViews() {

    }

    /**
     * A null argument returns before any adapter is made, so the list keeps no adapter. Each call
     * builds a new adapter and replaces the one set by a previous call.
     */
    public void initData(DoctorBean data) {
        if (data == null) {
            return;
        }
        adapter = new DoctorAskEnterListAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        @SuppressLint("InflateParams") View empty = getLayoutInflater().inflate(R.layout.pub_empty_list, null);
        adapter.setEmptyView(empty);
        adapter.setNewData(data.enquiry_list);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_doctor_ask;
    }
}
