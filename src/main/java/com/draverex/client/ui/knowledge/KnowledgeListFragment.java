/*
 * Paged, searchable list of knowledge articles for one category id passed in through the
 * arguments. The first load, pull-to-refresh, search events from the EventBus and load-more all go
 * through getNetData. It requests the current page with the current search text; page 1 replaces
 * the list, and later pages are appended. A page of exactly ten rows means more may follow, so
 * page moves on; a shorter page ends load-more. The requests counter drops replies to any request
 * that a newer one has replaced, so an old reply cannot overwrite a newer search.
 */
package com.draverex.client.ui.knowledge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.R;
import com.draverex.client.adapter.KnowledgeListAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.KnowledgeData;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KnowledgeListFragment extends BaseFragment {

    /**
     * An empty string means no keyword filter. actionSearch turns a null or empty keyword into it.
     */
    private String search = "";
    private String id;
    /**
     * The next page to request, starting at 1. It moves forward only after a full page arrives,
     * and refresh or search resets it.
     */
    private int page = 1;
    /** Counts the list requests sent; only the reply to the latest one is shown. */
    private int requests;

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private KnowledgeListAdapter adapter;

    /**
     * The id is stored with putSerializable and read back in initViews with getString, which
     * returns the same String.
     */
    public static KnowledgeListFragment getInstance(String id){
        KnowledgeListFragment fragment = new KnowledgeListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("id",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_knowledge_list;
    }

    /**
     * Pairs with the registration in initViews. The check avoids unregistering an object that was
     * never registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Both event types reset the list to page 1. Only KEY_SEARCH_KNOWLEDGE changes the search
     * text; KEY_SEARCH_KNOWLEDGE_VIEW reloads with the text already set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void actionSearch(MessageEvent messageEvent) {
        if (messageEvent.type == MessageEvent.KEY_SEARCH_KNOWLEDGE) {
            if(messageEvent.keyword == null || TextUtils.isEmpty(messageEvent.keyword.toString())){
                search = "";
            }
            else{
                search = messageEvent.keyword.toString();
            }
            page = 1;
            getNetData(true);
        } else if(messageEvent.type == MessageEvent.KEY_SEARCH_KNOWLEDGE_VIEW){
            page = 1;
            getNetData(true);
        }
    }

    @Override
    public void initViews() {
        // EventBus throws when an object registers twice, so registration is skipped if initViews
        // runs again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        id = getArguments().getString("id");

        adapter = new KnowledgeListAdapter();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pub_empty_list, null, false);
        adapter.setEmptyView(view);
        // Load-more requests the page that the last full reply advanced to. Nothing here resets it
        // first.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getNetData(true);
            }
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getNetData(true);
            }
        });

        // Only this first load passes false for the progress flag. Refresh, search and load-more
        // pass true.
        getNetData(false);
    }

    private void getNetData(boolean showProgress) {
        // Each call takes a new token. For example, search A sends request 3 and search B sends
        // request 4; if reply 3 arrives after that, 3 != 4 and it is dropped.
        final int request = ++requests;
        dao.getKnowledgeList(0, page, id, search, showProgress, new RequestManagerImpl() {
            @Override
            public void onSuccess(String response, int requestType) {
                if (request != requests) return;
                refresh.setRefreshing(false);

                KnowledgeData data = GsonUtils.fromJson(response, KnowledgeData.class);
                if (data != null && data.data != null) {
                    // page is still the value this request was sent with, because it only changes
                    // after the reply.
                    if (page == 1) {
                        adapter.setNewData(data.data.rows);
                    } else {
                        adapter.addData(data.data.rows);
                    }

                    // A reply with 10 rows moves page from 1 to 2. A reply with 7 rows, or null
                    // rows, ends load-more. When the total is a multiple of ten, one extra request
                    // returns a short or empty page before loading ends.
                    if (data.data.rows != null && data.data.rows.size() == 10) {
                        page++;
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else {
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(NetBaseStatus netBaseStatus, int requestType) {
                // A replaced request is dropped before any UI change. Otherwise loading stops, and
                // on page 1 the list is emptied so that the empty view set in initViews shows.
                if (request != requests) return;
                refresh.setRefreshing(false);
                adapter.loadMoreEnd();
                if (page == 1) {
                    adapter.setNewData(null);
                }

                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
            }
        });
    }
}
