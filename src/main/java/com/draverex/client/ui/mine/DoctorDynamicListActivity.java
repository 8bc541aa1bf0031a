/*
 * Shows a single, unpaged list of doctor dynamics. initView sets up the list and pull-to-refresh,
 * then requests data with request code 0. The activity itself receives the reply through onSuccess
 * or onFail. A successful reply replaces the whole list, and every outcome stops the refresh
 * spinner and updates the empty view.
 */
package com.draverex.client.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.draverex.client.R;
import com.draverex.client.adapter.DoctorDynamicAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.DynamicListResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.AdapterUtil;

public class DoctorDynamicListActivity extends BaseActivity implements RequestManagerImpl {


  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.refresh)
  SwipeRefreshLayout refresh;
  private DoctorDynamicAdapter adapter;

  @Override
  protected View setContentLayoutView() {
    return getLayoutInflater().inflate(R.layout.mine_activity_dynamic_list, null);
  }

  @Override
  protected void setActionBarDetail() {

  }

  @Override
  protected void initView() {
    adapter = new DoctorDynamicAdapter();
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
    // It always asks with request code 0 and no page, so a pull-to-refresh reloads everything.
    // onSuccess acts only on that code.
    dao.getDoctorDynamicList(0, DoctorDynamicListActivity.this);
  }

  @Override
  public void onSuccess(String response, int requestCode) {
    if (requestCode == 0) {
      refresh.setRefreshing(false);
      DynamicListResult result = GsonUtils.fromJson(response, DynamicListResult.class);
      // A null result or missing data leaves the rows shown before in place and only updates the
      // empty view.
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
    // A failure also clears the spinner, which would otherwise keep turning. The current rows stay
    // unchanged.
    refresh.setRefreshing(false);
    AdapterUtil.setAdapterEmptyView(activity,adapter);
  }
}
