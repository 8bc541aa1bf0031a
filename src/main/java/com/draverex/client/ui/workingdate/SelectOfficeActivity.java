/*
 * Shows a list of offices and records the one chosen as this activity's result. The adapter's
 * click callback puts the first element of the list it passes back under the "data" extra.
 */
package com.draverex.client.ui.workingdate;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draverex.client.R;
import com.draverex.client.adapter.ItemClickListener;
import com.draverex.client.adapter.OfficeListAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.OfficeBean;

import java.util.List;

public class SelectOfficeActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private OfficeListAdapter adapter;


    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.working_activity_office_select, null);
    }

    @Override
    protected void initView() {
        // actionType is ignored, so every action from the adapter sets the same result.
        adapter = new OfficeListAdapter(new ItemClickListener<OfficeBean>() {
            @Override
            public void clickItem(int actionType, List<OfficeBean> data) {
                // setResult does not close the screen; the caller gets this result when the
                // activity finishes, and a later click replaces it before then.
                setResult(RESULT_OK, new Intent().putExtra("data", data.get(0)));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setActionBarDetail() {
    }




}
