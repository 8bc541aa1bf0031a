/*
 * Shows the doctor list from one unpaged request. initView sets up the list and pull-to-refresh
 * and fetches straight away, passing the activity as its own callback. A reply under request code
 * 0 replaces the whole list. A failure or an empty reply keeps the old rows, and every case stops
 * the spinner and refreshes the empty view.
 */
package com.draverex.client.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.draverex.client.R;
import com.draverex.client.adapter.DoctorListAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.DoctorListResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.AdapterUtil;

public class MineDoctorActivity extends BaseActivity implements RequestManagerImpl {


  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.refresh)
  SwipeRefreshLayout refresh;
  private DoctorListAdapter adapter;

  @Override
  protected View setContentLayoutView() {
    return getLayoutInflater().inflate(R.layout.mine_activity_doctor_list, null);
  }

  @Override
  protected void setActionBarDetail() {

  }

  @Override
  protected void initView() {
    adapter = new DoctorListAdapter();
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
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
    // Request code 0 is the value onSuccess checks for, so changing it here requires the same
    // change there.
    dao.getMineDoctorList(0, MineDoctorActivity.this);
  }

  @Override
  public void onSuccess(String response, int requestCode) {
    if (requestCode == 0) {
      refresh.setRefreshing(false);
      DoctorListResult result = GsonUtils.fromJson(response, DoctorListResult.class);
      // Nothing is replaced when the reply parses to null or lacks data, so rows from an earlier
      // load stay visible.
      if(result == null || result.data == null){
        AdapterUtil.setAdapterEmptyView(activity,adapter);
        return;
      }
      adapter.setNewData(result.data.rows);
      AdapterUtil.setAdapterEmptyView(activity,adapter);
    }
  }

  @Override
  public void onFail(NetBaseStatus netBaseStatus, int requestCode) {
    // Stops the spinner started by a pull-to-refresh, whatever caused the failure.
    refresh.setRefreshing(false);
    AdapterUtil.setAdapterEmptyView(activity,adapter);
  }
}
