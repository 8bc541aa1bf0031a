/*
 * Shows a list of clinics that the user can filter by area and by category, with two drop-down
 * popups. Both popups are filled from network responses. The request's outcome comes back through
 * onSuccess or onFail with a tag: 1 for areas, 2 for categories, 3 for the clinic list. Picking a
 * filter entry, or pulling to refresh, requests the clinic list again using the current areaId and
 * categoryId. A flag from the launching intent decides whether tapping a clinic opens its service
 * list or its detail page.
 */
package com.draverex.client.ui.ask;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.R;
import com.draverex.client.adapter.IndexAskClinicAdapter;
import com.draverex.client.adapter.ItemClickListener;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.CityItemBean;
import com.draverex.client.bean.ClinicBean;
import com.draverex.client.bean.ClinicCategoryListResult;
import com.draverex.client.bean.ClinicCityListResult;
import com.draverex.client.bean.ClinicListResult;
import com.draverex.client.bean.FilterItem;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.clinic.ClinicAskEnterActivity;
import com.draverex.client.ui.clinic.ClinicDetailActivity;
import com.draverex.client.util.FilterListPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构列表
 */
public class ClinicListActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.tvArea)
    CheckBox tvArea;
    @BindView(R.id.tvType)
    CheckBox tvType;
    @BindView(R.id.layArea)
    LinearLayout layArea;
    @BindView(R.id.layType)
    LinearLayout layType;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Built in initView with isBooking, so the flag has to be read before the adapter is created.
     */
    private IndexAskClinicAdapter adapter;
    private boolean isBooking;//是否是预约机构

    /**
     * Created before any filter data arrives. setData fills them later, in onSuccess for tags 1
     * and 2.
     */
    private FilterListPopWindow popAreaWindow, popTypeWindow;
    /**
     * Both filter ids start empty and are sent as they are with every list request.
     */
    private String areaId = "";//参数
    private String categoryId = "";//参数

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.ask_activity_clinic_list, null);
    }

    @Override
    protected void setActionBarDetail() {

    }

    @Override
    protected void initView() {
        isBooking = getIntent().getBooleanExtra("isBooking", false);

        // Stores the first picked entry's id and name, then reloads the list with the new filter.
        popAreaWindow = new FilterListPopWindow(this, new ItemClickListener<FilterItem>() {
            @Override
            public void clickItem(int actionType, List<FilterItem> data) {
                // An empty or null pick is ignored, so the current filter and the label stay as
                // they are.
                if (data == null || data.size() == 0) {
                    return;
                }
                areaId = data.get(0).id;
                tvArea.setText(data.get(0).name);
                getNetData();
            }
        });

        popTypeWindow = new FilterListPopWindow(this, new ItemClickListener<FilterItem>() {
            @Override
            public void clickItem(int actionType, List<FilterItem> data) {
                if (data == null || data.size() == 0) {
                    return;
                }
                categoryId = data.get(0).id;
                tvType.setText(data.get(0).name);
                getNetData();
            }
        });

        // The adapter receives the same booking flag that the click handler below checks.
        adapter = new IndexAskClinicAdapter(isBooking);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The empty view is shown whenever the adapter has no rows, including after a reload that
        // returns none.
        View view = getLayoutInflater().inflate(R.layout.pub_empty_list, null);
        adapter.setEmptyView(view);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The position comes from the adapter, so the bean is the clinic in the row that
                // was tapped.
                ClinicBean bean = adapter.getItem(position);
                // tvAskDoctor and layContent lead to the same destination. Only tvAskClinic goes
                // to the ask-entry screen.
                switch (view.getId()) {
                    case R.id.tvAskDoctor:
                    case R.id.layContent:
                        //预约机构不能去详情页
                        if (isBooking) {//可预约的项目服务列表
                            // In booking mode, only the clinic id is passed, under the key
                            // "clinic_id".
                            startActivity(new Intent(activity, WorkTypeListActivity.class).putExtra("clinic_id", bean.id));
                        } else {
                            startActivity(new Intent(activity, ClinicDetailActivity.class).putExtra("distance", bean.distance).putExtra("id", bean.id));
                        }
                        break;
                    case R.id.tvAskClinic:
                        // Passes the whole ClinicBean as an extra. For this putExtra overload to
                        // compile, ClinicBean must be Parcelable or Serializable.
                        startActivity(new Intent(activity, ClinicAskEnterActivity.class).putExtra("data", bean));
                        break;


                }
            }
        });

        // A pull-to-refresh repeats the list request with the current filters. Its spinner is
        // stopped only when a tag 3 response arrives.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNetData();
            }
        });

        // Loads the filter sources and the first page of the list together. Each result is told
        // apart only by its tag.
        dao.getAreaList(1, this);
        dao.getHospitalEnableCategoryList(2, this);
        getNetData();
    }

    private void getNetData() {
        // The first string argument is always empty here. Only areaId and categoryId change
        // between calls.
        dao.getFilterHospitalList(3, "", areaId, categoryId, this);
    }

    @OnClick({R.id.layArea, R.id.layType})
    public void onViewClicked(View view) {
        // Each header opens its popup below the matching CheckBox.
        switch (view.getId()) {
            case R.id.layArea:
                popAreaWindow.showPopWindow2View(activity, tvArea);
                break;
            case R.id.layType:
                popTypeWindow.showPopWindow2View(activity, tvType);
                break;
        }
    }

    @Override
    public void onSuccess(String json, int tag) {
        switch (tag) {
            case 1:
                // Parses the area list. If there is no result or no data, the area popup is left
                // unfilled.
                ClinicCityListResult listResult = GsonUtils.fromJson(json, ClinicCityListResult.class);
                if (listResult == null || listResult.data == null) {
                    return;
                }

                // The default entry goes first and carries the same empty id that areaId starts
                // with. Picking it therefore restores the initial request parameters.
                List<FilterItem> list = new ArrayList<>();
                FilterItem defaultItem = new FilterItem("", "全部地区");
                list.add(defaultItem);

                if (listResult.data != null) {
                    for (CityItemBean bean : listResult.data) {
                        list.add(new FilterItem(bean.id, bean.name));
                    }
                }

                // The default entry is passed along with the list as the popup's initial choice.
                popAreaWindow.setData(list, defaultItem);
                break;
            case 2:
                // Categories are nested one level deeper than areas (data.rows), and their names
                // come from title.
                ClinicCategoryListResult typeResult = GsonUtils.fromJson(json, ClinicCategoryListResult.class);
                if (typeResult == null || typeResult.data == null) {
                    return;
                }

                List<FilterItem> typeList = new ArrayList<>();
                FilterItem defaultType = new FilterItem("", "全部分类");
                typeList.add(defaultType);

                if (typeResult.data.rows != null) {
                    for (ClinicCategoryListResult.RowsBean bean : typeResult.data.rows) {
                        typeList.add(new FilterItem(bean.id, bean.title));
                    }
                }

                popTypeWindow.setData(typeList, defaultType);
                break;
            case 3:
                // Stops the spinner before parsing, so it stops even if the body fails to parse or
                // has no data.
                refresh.setRefreshing(false);
                ClinicListResult result = GsonUtils.fromJson(json, ClinicListResult.class);
                if (result == null || result.data == null) {
                    return;
                }
                // Replaces the current rows rather than appending to them, so each request shows a
                // fresh list.
                adapter.setNewData(result.data.rows);
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus error, int tag) {
        // Every failure shows the server message in the middle of the screen, whatever the tag.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(error.message);

        // Only the list request has a spinner to reset. A failed area or category load leaves that
        // popup without data.
        switch (tag) {
            case 3:
                refresh.setRefreshing(false);
                break;
        }
    }
}
