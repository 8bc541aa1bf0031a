/*
 * Shows a paged list of clinics matching a keyword, loaded through the base fragment's dao into an
 * IndexSearchClinicAdapter. getNetData is the single loading path. The first load in initViews,
 * swipe-to-refresh, load-more at the end of the list and each KEY_SEARCH_INDEX event all go
 * through it. Refresh and search reset pageNum to 1 first. When a reply arrives, pageNum decides
 * whether it replaces or extends the list, and the requests counter drops replies to superseded
 * requests.
 */
package com.draverex.client.ui.search;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.R;
import com.draverex.client.adapter.IndexSearchClinicAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.ClinicListResult;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchClinicFragment extends BaseFragment {
    public static SearchClinicFragment getInstance(){
        return new SearchClinicFragment();
    }

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private IndexSearchClinicAdapter adapter;
    private String keyWord = "";
    private int pageNum = 1;
    /** Counts the list requests sent; only the reply to the latest one is shown. */
    private int requests;


    @Override
    public void initViews() {
        // Registering only when not yet registered lets initViews run again for a new view without
        // a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new IndexSearchClinicAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        View view = getLayoutInflater().inflate(R.layout.pub_empty_list, null);
        adapter.setEmptyView(view);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getNetData();
            }
        }, recyclerView);

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getNetData();
            }
        });
        getNetData();
    }

    private void getNetData() {
        // Example: page 2 is loading as request 4 when a search sends request 5. Request 4's reply
        // then finds requests at 5 and is ignored, so it cannot append old results to the new
        // list.
        final int request = ++requests;
        dao.searchHospital(0, keyWord, pageNum, new RequestManagerImpl() {
            @Override
            public void onSuccess(String response, int requestType) {
                if (request != requests) return;
                refresh.setRefreshing(false);
                ClinicListResult result = GsonUtils.fromJson(response, ClinicListResult.class);
                if (result != null && result.data != null) {
                    if (pageNum == 1) {
                        adapter.setNewData(result.data.rows);
                    } else {
                        adapter.addData(result.data.rows);
                    }
                    // Ten rows counts as a full page. Exactly 10 makes the next load ask for
                    // pageNum + 1, while 0 to 9 rows or a null list ends load-more.
                    if (result.data.rows != null && result.data.rows.size() == 10) {
                        pageNum++;
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else {
                    adapter.loadMoreEnd();
                    adapter.setNewData(null);
                }
            }

            @Override
            public void onFail(NetBaseStatus netBaseStatus, int requestType) {
                if (request != requests) return;
                refresh.setRefreshing(false);
                adapter.loadMoreEnd();
                ToastUtils.make().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0).show(netBaseStatus.message);
                // Only a failed first page clears the list; a failed later page keeps the rows
                // already shown.
                if (pageNum == 1) {
                    adapter.setNewData(null);
                }
            }
        });

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_serch_index;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onSearch(MessageEvent event) {
        if (event.type == MessageEvent.KEY_SEARCH_INDEX) {
            pageNum = 1;
            // Runs on the posting thread, which for the search box is the UI thread. A null
            // keyword becomes an empty string before the reload.
            keyWord = event.keyword == null?"":event.keyword.toString();
            getNetData();
        }
    }
}
