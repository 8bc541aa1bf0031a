/*
 * Lets the user pick a city and hands it back to the caller as a result with cityName and cityId
 * extras. initView sets up four ways to pick: the located city, a grid of hot cities, an
 * alphabetical list driven by a side letter bar, and a separate search screen. It then requests
 * the full and hot city lists, whose replies arrive in onSuccess by request code. Every pick route
 * stores into city and cityId and then calls setLocation, which sets the result, saves the choice
 * locally and on the server, and closes the screen.
 */
package com.draverex.client.ui.pub;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.R;
import com.draverex.client.adapter.CitySearchHotAdapter;
import com.draverex.client.adapter.PYListAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.CityHotListBean;
import com.draverex.client.bean.CityItemBean;
import com.draverex.client.bean.CityListResult;
import com.draverex.client.http.LocalDao;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.LogOut;
import com.draverex.client.view.SideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CitySelectActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.edSearch)
    TextView edSearch;
    @BindView(R.id.tvCityLocate)
    TextView tvCityLocate;
    @BindView(R.id.tv2Search)
    TextView tv2Search;
    @BindView(R.id.recyclerHotCity)
    RecyclerView recyclerHotCity;
    @BindView(R.id.mPyList)
    ListView mPyList;
    @BindView(R.id.sideBar)
    SideBar sideBar;
    private PYListAdapter pyListAdapter;
    /**
     * city and cityId hold the current pick and must both be assigned before setLocation runs,
     * because it reads them directly.
     */
    private String city, cityId, cityLocate, cityIdLocate;
    private CitySearchHotAdapter cityAdapter;

    @Override
    protected View setContentLayoutView() {
        return View.inflate(this, R.layout.activity_city_choose, null);
    }

    /**
     * Both launchers start for a result, so the caller receives the pick in its own
     * onActivityResult under the given code; the Fragment overload delivers it to the fragment.
     */
    public static void startActivity(Fragment activity, int code) {
        activity.startActivityForResult(new Intent(activity.getActivity(), CitySelectActivity.class), code);
    }

    public static void startActivity(Activity activity, int code) {
        activity.startActivityForResult(new Intent(activity, CitySelectActivity.class), code);
    }

    @Override
    protected void initView() {

        // The label and the tap handler below both read the located city from LocalDao, so the
        // shown name and the returned name and id come from the same store.
        tvCityLocate.setText(LocalDao.getLocationCity());
        cityAdapter = new CitySearchHotAdapter();
        cityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                city = cityAdapter.getItem(position).name;
                cityId = cityAdapter.getItem(position).id;
                setLocation();
            }
        });
        // Four columns, together with the cap of 12 in onSuccess, give at most three rows of hot
        // cities.
        recyclerHotCity.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerHotCity.setAdapter(cityAdapter);

        pyListAdapter = new PYListAdapter(this);
        mPyList.setAdapter(pyListAdapter);


        tvCityLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                city = LocalDao.getLocationCity();
                cityId = LocalDao.getLocationCityId();
                setLocation();
            }
        });
        edSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult matches to take the searched city.
                CitySearchActivity.startActivity(activity, 1);
            }
        });
        tv2Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CitySearchActivity.startActivity(activity, 1);
            }
        });

        mPyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes the adapter's list directly; no header view is added
                // to this ListView, so positions and list indexes line up.
                CityItemBean cityItem = pyListAdapter.getList().get(position);
                city = cityItem.name;
                cityId = cityItem.id;
                setLocation();
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                // Only the first character of the touched letter is used, lowercased with
                // Locale.ROOT, e.g. "B" becomes 'b'; -1 means no entry for that letter, so the
                // list is left where it is.
                int position = pyListAdapter.getPositionForSection(s.toLowerCase(Locale.ROOT).charAt(0));
                if (position != -1) {
                    mPyList.setSelection(position);
                }
            }
        });


        // Codes 0 and 1 pick the branch in onSuccess; each reply fills its own adapter, so they
        // may arrive in either order.
        dao.getAllCity(0, "", this);
        dao.getHotCity(1, this);
    }

    @Override
    protected void setActionBarDetail() {
        layActionBar.setVisibility(View.GONE);
    }


    /**
     * The result is set before finish so the caller receives it; saveCity goes out under code 2,
     * whose failures onFail keeps silent. Any exception is only logged, and the screen then stays
     * open.
     */
    public void setLocation() {
        try {
            Intent intent = new Intent();
            intent.putExtra("cityName", city);
            intent.putExtra("cityId", cityId);
            setResult(Activity.RESULT_OK, intent);
            LocalDao.saveSelectedCity(city, cityId);

            dao.saveCity(2, cityId, this);

            finish();
        } catch (Exception e) {
            LogOut.d("setLocation", e.toString());
        }

    }


    @Override
    public void onSuccess(String result, int requestCode) {
        switch (requestCode) {
            case 0:
                // The response groups cities into sections, each holding its own data list; they
                // are flattened in order, e.g. a section with 2 cities then one with 3 give 5
                // rows, the first section's 2 on top.
                CityListResult cityListResult = GsonUtils.fromJson(result, CityListResult.class);
                if (cityListResult == null || cityListResult.data == null) {
                    return;
                }
                List<CityItemBean> dataList = new ArrayList<>();
                for (CityListResult.Data data : cityListResult.data) {
                    dataList.addAll(data.data);
                }
                pyListAdapter.setData(dataList);
                break;

            case 1:
                CityHotListBean hotBean = GsonUtils.fromJson(result, CityHotListBean.class);
                if (hotBean == null || hotBean.data == null) {
                    return;
                }

                // At most 12 hot cities are shown, e.g. 15 returned gives the first 12; subList is
                // a view backed by hotBean.data, not a copy.
                if (hotBean.data.size() > 12) {
                    cityAdapter.setNewData(hotBean.data.subList(0, 12));
                } else {
                    cityAdapter.setNewData(hotBean.data);
                }
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus baseStatus, int requestCode) {
        // Code 2 is the background save sent while the screen closes, so its failure shows
        // nothing; every other code toasts the server message.
        switch (requestCode) {
            case 2:
                break;
            default:
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(baseStatus.message);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A city returned from the search screen goes through setLocation, so this screen also
        // closes with that same result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    city = data.getStringExtra("cityName");
                    cityId = data.getStringExtra("cityId");
                    setLocation();
                    break;

            }
        }
    }
}
