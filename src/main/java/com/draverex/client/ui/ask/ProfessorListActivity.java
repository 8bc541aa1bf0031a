/*
 * Shows a paged, filterable doctor list for the hospital and department ids passed in the
 * launching Intent. initView wires four filter popups, the search button, pull-to-refresh and
 * load-more so that each ends in getNetData. getNetData sends the current filter fields, search
 * text and page as request flag 3. The filter choices arrive once under flag 1 and fill the
 * popups. onSuccess and onFail route each response by its flag: for the doctor list, page 1
 * replaces the adapter data and later pages append to it, and page advances only after a full page
 * arrives.
 */
package com.draverex.client.ui.ask;

import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.R;
import com.draverex.client.adapter.IndexSearchDoctorAdapter;
import com.draverex.client.adapter.ItemClickListener;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.ClinicCategoryListResult;
import com.draverex.client.bean.DoctorListResult;
import com.draverex.client.bean.FilterItem;
import com.draverex.client.bean.ResultDoctorListFilterOptions;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.FilterJobListPopWindow;
import com.draverex.client.util.FilterListPopWindow;

import java.util.ArrayList;
import java.util.List;

public class ProfessorListActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.tvArea)
    CheckBox tvArea;
    @BindView(R.id.layArea)
    LinearLayout layArea;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.edSearch)
    EditText edSearch;
    @BindView(R.id.tv2Search)
    TextView tv2Search;
    @BindView(R.id.tvSort)
    CheckBox tvSort;
    @BindView(R.id.laySort)
    LinearLayout laySort;
    @BindView(R.id.tvAsk)
    CheckBox tvAsk;
    @BindView(R.id.layAsk)
    LinearLayout layAsk;
    @BindView(R.id.tvJob)
    CheckBox tvJob;
    @BindView(R.id.layJob)
    LinearLayout layJob;
    /**
     * Each popup writes its chosen item's id into one of the filter fields below and then triggers
     * a fresh page-1 request.
     */
    private FilterListPopWindow popAreaWindow, popSortWindow, popAskWindow;
    private FilterJobListPopWindow popJobWindow;
    private IndexSearchDoctorAdapter adapter;
    /**
     * 1-based page number for the next doctor-list request. Any new query resets it to 1, and
     * onSuccess increments it only when a full page of 10 rows comes back.
     */
    private int page = 1;

    /**
     * Query parameters sent by getNetData. hospitalId and dpId are fixed from the Intent, search
     * is re-read from the text box on every request, and the other four stay null until a popup
     * choice sets them.
     */
    private String hospitalId, dpId, search, areaId, sortType, enquiryType, titleId;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.ask_activity_professor_list, null);
    }

    @Override
    protected void setActionBarDetail() {

    }

    @Override
    protected void initView() {
        // getStringExtra returns null for an absent extra, and that null is then passed through to
        // every list request.
        hospitalId = getIntent().getStringExtra("hospitalId");
        dpId = getIntent().getStringExtra("dpId");
        // Only the first selected item is used, and a null or empty selection leaves the filter
        // and list unchanged; this holds for all four popups. Setting page to 1 before the request
        // makes onSuccess replace the rows rather than append them.
        popAreaWindow = new FilterListPopWindow(ProfessorListActivity.this, new ItemClickListener<FilterItem>() {
            @Override
            public void clickItem(int operationType, List<FilterItem> data) {
                if (null != data && data.size() > 0) {
                    areaId = data.get(0).id;
                    page = 1;
                    tvArea.setText(data.get(0).name);
                    getNetData();

                }
            }
        });
        popSortWindow = new FilterListPopWindow(ProfessorListActivity.this, new ItemClickListener<FilterItem>() {
            @Override
            public void clickItem(int operationType, List<FilterItem> data) {
                if (null != data && data.size() > 0) {
                    sortType = data.get(0).id;
                    page = 1;
                    tvSort.setText(data.get(0).name);
                    getNetData();

                }
            }
        });
        popAskWindow = new FilterListPopWindow(ProfessorListActivity.this, new ItemClickListener<FilterItem>() {
            @Override
            public void clickItem(int operationType, List<FilterItem> data) {
                if (null != data && data.size() > 0) {
                    enquiryType = data.get(0).id;
                    page = 1;
                    tvAsk.setText(data.get(0).name);
                    getNetData();

                }
            }
        });
        popJobWindow = new FilterJobListPopWindow(ProfessorListActivity.this, new ItemClickListener<FilterItem>() {
            @Override
            public void clickItem(int operationType, List<FilterItem> data) {
                if (null != data && data.size() > 0) {
                    titleId = data.get(0).id;
                    page = 1;
                    tvJob.setText(data.get(0).name);
                    getNetData();
                }
            }
        });
        adapter = new IndexSearchDoctorAdapter();
        adapter.setBooking(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Load-more sends the current page value, which onSuccess already advanced after the
        // previous full page, so it fetches the next page without changing page here.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getNetData();
            }
        }, recyclerView);
        View emptyView = getLayoutInflater().inflate(R.layout.pub_empty_list, null);
        adapter.setEmptyView(emptyView);
        // A swipe restarts from page 1 with all current filters and search text kept, so the
        // response replaces the list.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getNetData();
            }
        });


        // Filter options are fetched once, under flag 1. The popups receive their entries only
        // when onSuccess handles that response.
        dao.getFilterOption(1, this);

        getNetData();
    }

    /**
     * Reads the search box at call time, so a filter change, refresh or load-more also applies any
     * typed text even if the search button was not pressed. Flag 3 tags the response for
     * onSuccess, and 10 is the page size that onSuccess compares against.
     */
    private void getNetData() {
        search = edSearch.getText().toString();
        dao.getFilterDoctorList(3, page, 10, sortType, areaId, enquiryType, titleId, search, hospitalId, dpId, this);
    }

    @OnClick({R.id.layJob, R.id.layArea, R.id.laySort, R.id.layAsk, R.id.tv2Search})
    public void onViewClicked(View view) {
        // The keyboard is hidden for every handled click, including the ones that only open a
        // popup.
        KeyboardUtils.hideSoftInput(activity);
        switch (view.getId()) {
            case R.id.tv2Search:
                page = 1;
                getNetData();
                break;
            case R.id.laySort:
                // Each popup is anchored to its header's check box; picking an item runs the
                // matching listener set in initView.
                popSortWindow.showPopWindow2View(activity, tvSort);
                break;
            case R.id.layAsk:
                popAskWindow.showPopWindow2View(activity, tvAsk);
                break;
            case R.id.layArea:
                popAreaWindow.showPopWindow2View(activity, tvArea);
                break;
            case R.id.layJob:
                popJobWindow.showPopWindow2View(activity, tvJob);
                break;
        }
    }

    @Override
    public void onSuccess(String backJson, int flag) {
        switch (flag) {
            case 3:
                // The spinner is stopped before parsing so that it ends even when the method
                // returns early on a missing result or rows.
                refresh.setRefreshing(false);
                DoctorListResult result = GsonUtils.fromJson(backJson, DoctorListResult.class);
                if (null == result)
                    return;
                if (null == result.data || null == result.data.rows)
                    return;
                // page 1 means a new query, so the old rows are replaced; any later page is
                // appended after them.
                if (page == 1) {
                    adapter.setNewData(result.data.rows);
                } else {
                    adapter.addData(result.data.rows);
                }
                // Exactly 10 rows means more may follow. With 25 matches, pages 1 and 2 each
                // return 10 and advance page to 3; page 3 returns 5, and loadMoreEnd stops further
                // load-more calls.
                if (null != result.data.rows && result.data.rows.size() == 10) {
                    page++;
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                break;
            // Fills popJobWindow from category rows. The list is headed by a catch-all entry,
            // which is also passed as the default selection.
            case 2: {
                ClinicCategoryListResult clinicCategoryListResult = GsonUtils.fromJson(backJson, ClinicCategoryListResult.class);
                if (null == clinicCategoryListResult)
                    return;
                if (null == clinicCategoryListResult.data) {
                    return;
                }
                List<FilterItem> jobList = new ArrayList<>();
                FilterItem all = new FilterItem("", "全部分类");
                jobList.add(all);
                // A null row list still leaves the catch-all entry in the popup.
                if (null != clinicCategoryListResult.data.rows)
                    for (ClinicCategoryListResult.RowsBean item : clinicCategoryListResult.data.rows) {
                        jobList.add(new FilterItem(item.id, item.title));
                    }
                popJobWindow.setData(jobList, all);
                break;
            }
            // One options response fills all four popups. Each list is built fresh and headed by
            // its own catch-all entry, which is passed as that popup's default selection; a
            // missing sub-list leaves only that entry.
            case 1: {
                ResultDoctorListFilterOptions options = GsonUtils.fromJson(backJson, ResultDoctorListFilterOptions.class);
                if (null == options)
                    return;
                if (null == options.data) {
                    return;
                }
                FilterItem all;
                List<FilterItem> filterItems = new ArrayList<>();
                all = new FilterItem("", "综合排序");
                filterItems.add(all);
                if (null != options.data.sortList) {
                    for (ResultDoctorListFilterOptions.SortList item : options.data.sortList) {
                        filterItems.add(new FilterItem(item.id, item.title));
                    }
                }
                popSortWindow.setData(filterItems, all);
                filterItems = new ArrayList<>();
                all = new FilterItem("", "全部地区");
                filterItems.add(all);
                if (null != options.data.areaList) {
                    for (ResultDoctorListFilterOptions.AreaList item : options.data.areaList) {
                        filterItems.add(new FilterItem(item.id, item.name));
                    }
                }
                popAreaWindow.setData(filterItems, all);
                filterItems = new ArrayList<>();
                all = new FilterItem("", "所有问诊");
                filterItems.add(all);
                if (null != options.data.enquiryList) {
                    for (ResultDoctorListFilterOptions.EnquiryList item : options.data.enquiryList) {
                        filterItems.add(new FilterItem(item.id, item.title));
                    }
                }
                popAskWindow.setData(filterItems, all);
                filterItems = new ArrayList<>();
                all = new FilterItem("", "全部职称");
                filterItems.add(all);
                if (null != options.data.titleList) {
                    for (ResultDoctorListFilterOptions.TitleList item : options.data.titleList) {
                        filterItems.add(new FilterItem(item.id, item.title));
                    }
                }
                // This list replaces whatever popJobWindow held before, including entries set by a
                // flag 2 response.
                popJobWindow.setData(filterItems, all);
                break;
            }
        }
    }

    @Override
    public void onFail(NetBaseStatus status, int flag) {
        // Every failed request shows the status message in a centred toast. Only the doctor list
        // (flag 3) also stops the spinner and ends load-more, so the footer does not stay in its
        // loading state.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(status.message);
        if (flag == 3) {
            refresh.setRefreshing(false);
            adapter.loadMoreEnd();
        }
    }
}
