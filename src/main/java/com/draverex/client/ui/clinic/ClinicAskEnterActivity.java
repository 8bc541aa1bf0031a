/*
 * Shows the consultation types of the clinic passed in the intent's serializable "data" extra as a
 * vertical list of its enquiry_type entries, with an empty-list layout handed to the adapter.
 */
package com.draverex.client.ui.clinic;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draverex.client.R;
import com.draverex.client.adapter.ClinicAskEnterListAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.ClinicBean;

/**
 * 问诊类型
 */

public class ClinicAskEnterActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ClinicAskEnterListAdapter adapter;
    private ClinicBean data;

    @Override
    protected View setContentLayoutView() {
        // Reuses the consultation fragment's layout, which supplies the view bound to
        // recyclerView.
        return getLayoutInflater().inflate(R.layout.fragment_clinic_ask, null);
    }

    @Override
    protected void initView() {
        // Without a "data" extra the method returns early, so no adapter is created and the list
        // stays blank.
        data = (ClinicBean) getIntent().getSerializableExtra("data");
        if (data == null) return;
        adapter = new ClinicAskEnterListAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        View emptyView = getLayoutInflater().inflate(R.layout.pub_empty_list, null);
        // The empty view is attached before setNewData is called.
        adapter.setEmptyView(emptyView);
        adapter.setNewData(data.enquiry_type);
    }

    @Override
    protected void setActionBarDetail() {

    }
}
