/*
 * Shows a searchable, paged list of doctors that can be narrowed by consultation type and by
 * title. initView builds the two filter popups, the list adapter with load-more, and
 * swipe-to-refresh, then sends the filter-option request (tag 1) and the first list request (tag
 * 3). Every list request reads the search box and passes the current page, a page size of 10, and
 * the selected workType and titleId. onSuccess and onFail route each reply by its tag. The page
 * field is shared by all paths: it is reset to 1 before any new query and advanced only after a
 * full page arrives.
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
import com.draverex.client.bean.WorkType;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.FilterListPopWindow;

import java.util.ArrayList;
import java.util.List;

public class DoctorListActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.edSearch)
    EditText edSearch;
    @BindView(R.id.tv2Search)
    TextView tv2Search;
    @BindView(R.id.tvWorkType)
    CheckBox tvWorkType;
    @BindView(R.id.layWorkType)
    LinearLayout layWorkType;
    @BindView(R.id.tvJob)
    CheckBox tvJob;
    @BindView(R.id.layJob)
    LinearLayout layJob;


    private IndexSearchDoctorAdapter adapter;
    /**
     * Next page number to request, counting from 1. It is reset to 1 for a new query and
     * incremented in onSuccess only when a full page of 10 arrives.
     */
    private int page = 1;
    private List<WorkType> data;
    private FilterListPopWindow popAskWindow;
    private FilterListPopWindow popJobWindow;
    /**
     * Null until a title is picked in popJobWindow, and passed as is to the list request.
     */
    private String titleId;
    /**
     * Starts from the "workType" intent extra and is then replaced by the id of the chosen filter
     * item; the catch-all item sets it to an empty string.
     */
    private String workType;
    private String search;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.ask_activity_doctor_list, null);
    }

    @Override
    protected void setActionBarDetail() {

    }

    @Override
    protected void initView() {
        data = (List<WorkType>) getIntent().getSerializableExtra("data");
        workType = getIntent().getStringExtra("workType");
        popAskWindow = new FilterListPopWindow(this, new ItemClickListener<FilterItem>() {
            @Override
            public void clickItem(int actionType, List<FilterItem> items) {
                // Only the first selected item is used. Resetting page to 1 makes the reply
                // replace the list instead of appending to it.
                if (items != null && items.size() > 0) {
                    workType = items.get(0).id;
                    page = 1;
                    getNetData();
                }
            }
        });
        popJobWindow = new FilterListPopWindow(this, new ItemClickListener<FilterItem>() {
            @Override
            public void clickItem(int actionType, List<FilterItem> items) {
                if (items != null && items.size() > 0) {
                    titleId = items.get(0).id;
                    page = 1;
                    getNetData();
                }
            }
        });
        adapter = new IndexSearchDoctorAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Load-more does not reset page, so it requests whatever page onSuccess advanced to after
        // the last full page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getNetData();
            }
        }, recyclerView);
        // Shown by the adapter when the list holds no rows.
        View view = getLayoutInflater().inflate(R.layout.pub_empty_list, null);
        adapter.setEmptyView(view);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getNetData();
            }
        });
        // Both requests run asynchronously and may answer in either order; the tags 1 and 3 let
        // onSuccess tell the replies apart.
        dao.getFilterOption(1, this);
        getNetData();
    }

    private void getNetData() {
        // The box is read on every request, so a load-more page uses the current text even if it
        // was edited without tapping search.
        search = edSearch.getText().toString();
        // The page size of 10 must match the full-page check in onSuccess, or paging ends early or
        // never ends.
        dao.getFilterDoctorList(3, page, 10, "", "", workType, titleId, search, "", "", this);
    }


    @OnClick({R.id.tv2Search, R.id.layWorkType, R.id.layJob})
    public void onViewClicked(View view) {
        // Hides the keyboard first, so the popup or the refreshed list is not hidden behind it.
        KeyboardUtils.hideSoftInput(activity);
        switch (view.getId()) {
            case R.id.tv2Search:
                page = 1;
                getNetData();
                break;
            case R.id.layWorkType:
                popAskWindow.showPopWindow2View(activity, layWorkType);
                break;
            case R.id.layJob:
                popJobWindow.showPopWindow2View(activity, layJob);
                break;
        }
    }

    @Override
    public void onSuccess(String json, int requestType) {
        switch (requestType) {
            case 1:
                // Tag 1 carries the filter options, which fill both popups. A failed parse or a
                // missing data block leaves both popups unchanged.
                ResultDoctorListFilterOptions options = GsonUtils.fromJson(json, ResultDoctorListFilterOptions.class);
                if (options == null || options.data == null) return;
                {
                    List<FilterItem> list = new ArrayList<>();
                    // A catch-all item with an empty id leads the list and is also passed as the
                    // preselected item, so choosing it clears this filter.
                    FilterItem filterItem = new FilterItem("", "所有问诊");
                    list.add(filterItem);
                    if (options.data.enquiryList != null) {
                        for (ResultDoctorListFilterOptions.EnquiryList enquiryList : options.data.enquiryList) {
                            list.add(new FilterItem(enquiryList.id, enquiryList.title));
                        }
                    }
                    popAskWindow.setData(list, filterItem);
                }
                {
                    List<FilterItem> list = new ArrayList<>();
                    FilterItem filterItem = new FilterItem("", "全部职称");
                    list.add(filterItem);
                    if (options.data.titleList != null) {
                        for (ResultDoctorListFilterOptions.TitleList titleList : options.data.titleList) {
                            list.add(new FilterItem(titleList.id, titleList.title));
                        }
                    }
                    popJobWindow.setData(list, filterItem);
                }
                break;
            case 2:
                // Tag 2 fills popJobWindow with category rows instead, again led by a catch-all
                // item with an empty id.
                ClinicCategoryListResult result = GsonUtils.fromJson(json, ClinicCategoryListResult.class);
                if (result == null || result.data == null) return;
                List<FilterItem> list = new ArrayList<>();
                FilterItem filterItem = new FilterItem("", "全部分类");
                list.add(filterItem);
                if (result.data.rows != null) {
                    for (ClinicCategoryListResult.RowsBean rowsBean : result.data.rows) {
                        list.add(new FilterItem(rowsBean.id, rowsBean.title));
                    }
                }
                popJobWindow.setData(list, filterItem);
                break;
            case 3:
                // The spinner is stopped before parsing, so it stops even when the reply holds no
                // rows.
                refresh.setRefreshing(false);
                DoctorListResult doctorResult = GsonUtils.fromJson(json, DoctorListResult.class);
                if (doctorResult == null || doctorResult.data == null || doctorResult.data.rows == null) return;
                // Page 1 replaces the adapter contents; later pages are appended.
                if (page == 1) {
                    adapter.setNewData(doctorResult.data.rows);
                } else {
                    adapter.addData(doctorResult.data.rows);
                }
                // A full page means more may follow. For example, 10 rows on page 1 move page to 2
                // and keep load-more on, while 7 rows end load-more and leave page unchanged.
                if (doctorResult.data.rows != null && doctorResult.data.rows.size() == 10) {
                    ++page;
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus status, int requestType) {
        // Every failure shows a centered toast, but only the list request also resets the UI.
        // loadMoreEnd stops further automatic loads until a refresh or a new query.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(status.message);
        switch (requestType) {
            case 3:
                refresh.setRefreshing(false);
                adapter.loadMoreEnd();
                break;
        }
    }
}
