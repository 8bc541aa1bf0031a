/*
 * Lets the user find a city by keyword and pick it. The search key or the search button sends the
 * text to getAllCity (request 0). The reply holds groups of cities, which are flattened into one
 * list for the adapter. Tapping a child view of a row stores that city locally, returns its name
 * and id to the caller with RESULT_OK, fires a save request (request 2) and closes the screen. A
 * failed save is ignored, while a failed search shows a toast and clears the list.
 */
package com.draverex.client.ui.pub;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.R;
import com.draverex.client.adapter.CitySearchResultAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.CityItemBean;
import com.draverex.client.bean.CityListResult;
import com.draverex.client.http.LocalDao;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.LogOut;

import java.util.ArrayList;
import java.util.List;

public class CitySearchActivity extends BaseActivity implements RequestManagerImpl {

    /**
     * Request codes that onSuccess and onFail use to tell the search reply from the save reply.
     */
    private static final int REQUEST_CITY_TYPE = 0;
    private static final int REQUEST_SAVE = 2;

    @BindView(R.id.edSearch)
    EditText edSearch;
    @BindView(R.id.tv2Search)
    TextView tv2Search;
    @BindView(R.id.recyclerHotCity)
    RecyclerView recyclerHotCity;


    private CitySearchResultAdapter cityAdapter;


    /**
     * Name and id of the last tapped row, read by setLocation.
     */
    private String city;
    private String search;
    private String cityId;
    private String cityLocate;
    private String cityIdLocate;

    @Override
    protected void setActionBarDetail() {
        layActionBar.setVisibility(View.GONE);
    }


    @Override
    protected View setContentLayoutView() {
        return View.inflate(this, R.layout.activity_city_search, null);
    }

    /**
     * Two entry points, so that either a fragment or an activity receives the result in its own
     * onActivityResult.
     */
    public static void startActivity(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), CitySearchActivity.class), requestCode);
    }

    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CitySearchActivity.class), requestCode);
    }

    @Override
    protected void initView() {
        //init city adapter
        cityAdapter = new CitySearchResultAdapter();
        // Only clicks on child views the adapter registers pick a city; a tap on the row as a
        // whole does not.
        cityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                city = cityAdapter.getItem(position).name;
                cityId = cityAdapter.getItem(position).id;
                setLocation();
            }
        });
        recyclerHotCity.setLayoutManager(new LinearLayoutManager(this));
        recyclerHotCity.setAdapter(cityAdapter);
        // Shown whenever the list is empty, including after setNewData(null) on a failed or empty
        // search.
        View view = getLayoutInflater().inflate(R.layout.pub_empty_list, null);
        cityAdapter.setEmptyView(view);

        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action hides the keyboard, but only the search action sends a
                // request. Returning true consumes every action.
                KeyboardUtils.hideSoftInput(activity);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search = edSearch.getText().toString();
                    dao.getAllCity(REQUEST_CITY_TYPE, search, CitySearchActivity.this);
                }
                return true;
            }
        });
        tv2Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search = edSearch.getText().toString();
                dao.getAllCity(REQUEST_CITY_TYPE, search, CitySearchActivity.this);
            }
        });


        // Opens the keyboard right away so the user can type at once.
        KeyboardUtils.showSoftInput(this);
    }


    //设置城市
    public void setLocation() {
        try {
            // The result is set before finish so the caller receives the city. The save reply is
            // not waited for, and an exception here is only logged.
            Intent intent = new Intent();
            intent.putExtra("cityName", city);
            intent.putExtra("cityId", cityId);
            setResult(RESULT_OK, intent);
            LocalDao.saveSelectedCity(city, cityId);
            //保存
            dao.saveCity(REQUEST_SAVE,cityId,this);
            finish();
        } catch (Exception e) {
            LogOut.d("setLocation", e.toString());
        }
    }

    @Override
    public void onSuccess(String response, int request) {
        switch (request) {
            case REQUEST_CITY_TYPE:
                CityListResult cityListResult = GsonUtils.fromJson(response, CityListResult.class);
                // A null parse or missing data clears the list, which brings up the empty view.
                if (cityListResult == null || cityListResult.data == null) {
                    cityAdapter.setNewData(null);
                    return;
                }
                List<CityItemBean> list = new ArrayList<>();
                // Each group's inner list is appended in server order; for example, groups of 2
                // and 3 cities give one list of 5.
                for (CityListResult.Data cityTypeList : cityListResult.data) {
                    list.addAll(cityTypeList.data);
                }
                //设置搜索更新城市列表
                cityAdapter.setNewData(list);
                break;

        }

    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int request) {
        // A failed save is ignored, because the screen has already finished and the city is
        // already stored locally.
        if (request == REQUEST_SAVE) {   // 保存失败不管
            return;
        }
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
        cityAdapter.setNewData(null);
    }

}
