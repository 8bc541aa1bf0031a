/*
 * Lists comments page by page, ten rows per page. Pull-to-refresh restarts at page 1, and
 * scrolling to the end loads the next page. Each request goes out with request code 1 and the
 * current page number. onSuccess replaces the list for page 1 and appends to it otherwise, and it
 * advances page only when a full page has arrived.
 */
package com.draverex.client.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.R;
import com.draverex.client.adapter.CommentListAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.CommentListResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.AdapterUtil;

public class MineCommentActivity extends BaseActivity implements RequestManagerImpl {


  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.refresh)
  SwipeRefreshLayout refresh;
  private CommentListAdapter adapter;
  /**
   * The next page to request, starting at 1. It advances only after a successful full page, so a
   * failed or short load does not skip rows.
   */
  private int page = 1;

  @Override
  protected View setContentLayoutView() {
    return getLayoutInflater().inflate(R.layout.mine_activity_comment_list, null);
  }

  @Override
  protected void setActionBarDetail() {

  }

  @Override
  protected void initView() {
    adapter = new CommentListAdapter();
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        getNetData();
      }
    }, recyclerView);
    refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Resetting to 1 before the request makes onSuccess replace the adapter's rows instead of
        // appending to them.
        page = 1;
        getNetData();
      }
    });
    getNetData();
  }

  private void getNetData() {
    dao.getMineCommentList(1, page, MineCommentActivity.this);
  }

  @Override
  public void onSuccess(String response, int requestCode) {
    if (requestCode == 1) {
      refresh.setRefreshing(false);
      CommentListResult result = GsonUtils.fromJson(response, CommentListResult.class);
      if (result == null || result.data == null) {
        AdapterUtil.setAdapterEmptyView(activity, adapter);
        adapter.loadMoreEnd();
        return;
      }
      // page still holds the number just requested, because it is incremented only below.
      if (page == 1) {
        adapter.setNewData(result.data.rows);
      } else {
        adapter.addData(result.data.rows);
      }
      // A full page of 10 means more rows may follow. For example, 10 rows on page 1 sets page to
      // 2 and re-arms load more, while 7 rows or none ends loading. When the total is an exact
      // multiple of 10, one extra request is made, and its short or empty reply ends loading.
      if (result.data.rows!=null && result.data.rows.size() == 10) {
        page++;
        adapter.loadMoreComplete();
      } else {
        adapter.loadMoreEnd();
      }
      AdapterUtil.setAdapterEmptyView(activity, adapter);
    }
  }

  @Override
  public void onFail(NetBaseStatus netBaseStatus, int requestCode) {
    refresh.setRefreshing(false);
    // On failure, load more is ended as well, so the footer stops waiting for a reply.
    adapter.loadMoreEnd();
    AdapterUtil.setAdapterEmptyView(activity, adapter);
  }
}
