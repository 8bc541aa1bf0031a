/*
 * Lists doctors matching a keyword, page by page, through the base fragment's dao and an
 * IndexSearchDoctorAdapter. The initial load, pull to refresh, scrolling to the end and a
 * KEY_SEARCH_INDEX event from the EventBus all call getNetData. Refresh and search restart from
 * page 1 first. The reply callback uses pageNum to decide whether to replace or append rows and
 * whether more pages remain. The requests counter lets only the newest request's reply touch the
 * list or the refresh spinner.
 */
package com.draverex.client.ui.search;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.R;
import com.draverex.client.adapter.IndexSearchDoctorAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.DoctorListResult;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchDoctorFragment extends BaseFragment {
    public static SearchDoctorFragment getInstance() {
        return new SearchDoctorFragment();
    }

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private IndexSearchDoctorAdapter adapter;

    private String keyWord = "";
    private int pageNum = 1;
    /** Counts the list requests sent; only the reply to the latest one is shown. */
    private int requests;


    @Override
    public void initViews() {
        // The check avoids a second registration when initViews runs again; unregistering happens
        // only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        adapter = new IndexSearchDoctorAdapter();
        // The adapter shows this view in place of rows whenever its data is empty, including after
        // setNewData(null).
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pub_empty_list, null, false);
        adapter.setEmptyView(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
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
                pageNum = 1;
                getNetData();
            }
        });
        // A fling on the list hides the keyboard; returning false leaves the fling itself to the
        // RecyclerView.
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                KeyboardUtils.hideSoftInput(getActivity());
                return false;
            }
        });
        getNetData();
    }

    private void getNetData() {
        // Each call takes a new number. If a refresh or search was sent afterwards, this reply's
        // number no longer equals requests, and the reply is dropped without touching the list or
        // the spinner.
        final int request = ++requests;
        dao.searchDoctor(0, keyWord, pageNum, new RequestManagerImpl() {
            @Override
            public void onSuccess(String response, int requestType) {
                if (request != requests) return;
                refresh.setRefreshing(false);
                DoctorListResult result = GsonUtils.fromJson(response, DoctorListResult.class);
                if (result != null && result.data != null) {
                    if (pageNum == 1) {
                        adapter.setNewData(result.data.rows);
                    } else {
                        adapter.addData(result.data.rows);
                    }
                    // For example, 10 rows on page 1 moves pageNum to 2 and allows another
                    // load-more, while 4 rows ends loading. The count 10 must match the page size
                    // the server returns.
                    if (result.data.rows != null && result.data.rows.size() == 10) {
                        pageNum++;
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else {
                    // A reply without a result or its data empties the list and ends load-more,
                    // even on later pages.
                    adapter.loadMoreEnd();
                    adapter.setNewData(null);
                }
            }

            @Override
            public void onFail(NetBaseStatus netBaseStatus, int requestType) {
                if (request != requests) return;
                refresh.setRefreshing(false);
                adapter.loadMoreEnd();
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
                // Unlike that empty-data case, a failure on a later page keeps the loaded rows.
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
            keyWord = event.keyword == null?"":event.keyword.toString();
            getNetData();
        }
    }
}
