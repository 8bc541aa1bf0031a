/*
 * Shows the user's consultations on seven tabbed pages, each a MineAskListFragment created with
 * its own status argument. Two filter popups, one for patient and one for consultation type, store
 * their choice in the public fields patientId and enquiryType, update the label, and ask only the
 * visible fragment to reload. initView fills both popups through two requests, the patient list
 * (tag 1) and the filter options (tag 2), whose replies onSuccess routes by tag.
 */
package com.draverex.client.ui.ask;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.draverex.client.R;
import com.draverex.client.adapter.ItemClickListener;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.FilterItem;
import com.draverex.client.bean.PatientBean;
import com.draverex.client.bean.PatientListResult;
import com.draverex.client.bean.ResultDoctorListFilterOptions;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.FilterListPopWindow;

import java.util.ArrayList;
import java.util.List;

public class MineAskListActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.tableLayout)
    TabLayout tableLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvPatientName)
    CheckBox tvPatientName;
    @BindView(R.id.layPatient)
    LinearLayout layPatient;
    @BindView(R.id.layFilter)
    LinearLayout layFilter;
    @BindView(R.id.layAskType)
    LinearLayout layAskType;
    @BindView(R.id.tvAskType)
    CheckBox tvAskType;


    private MineAskListFragment curFragment;
    private FilterListPopWindow popAskWindow;
    private FilterListPopWindow popPatientWindow;
    /**
     * Page titles in tab order. Index i must match fragments[i], because getPageTitle reads this
     * array by position.
     */
    private String tabs[] = {"全部问诊", "待支付", "待问诊", "问诊中", "已完成", "退款", "已取消"};
    /**
     * Public so other classes can read the current filters; an empty string means no filter.
     */
    public String enquiryType = "";
    public String patientId = "";
    private List<MineAskListFragment> fragments = new ArrayList<>();

    @Override
    protected View setContentLayoutView() {
        return View.inflate(this, R.layout.mine_activity_ask_list, null);
    }

    /**
     * Starts the screen for a result, so the caller gets onActivityResult with this requestCode.
     */
    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MineAskListActivity.class), requestCode);
    }


    @Override
    protected void setActionBarDetail() {

    }

    @Override
    protected void initView() {
        viewPager.setOffscreenPageLimit(2);
        // Arguments follow tab order, not numeric order: positions 4, 5 and 6 get "5", "6" and
        // "4". Reordering either this list or the tabs array breaks the pairing.
        fragments.add(MineAskListFragment.getInstance(""));
        fragments.add(MineAskListFragment.getInstance("1"));
        fragments.add(MineAskListFragment.getInstance("2"));
        fragments.add(MineAskListFragment.getInstance("3"));
        fragments.add(MineAskListFragment.getInstance("5"));
        fragments.add(MineAskListFragment.getInstance("6"));
        fragments.add(MineAskListFragment.getInstance("4"));

        tableLayout.addTab(tableLayout.newTab().setText("全部问诊"));
        tableLayout.addTab(tableLayout.newTab().setText("待支付"));
        tableLayout.addTab(tableLayout.newTab().setText("待问诊"));
        tableLayout.addTab(tableLayout.newTab().setText("问诊中"));
        tableLayout.addTab(tableLayout.newTab().setText("已完成"));
        tableLayout.addTab(tableLayout.newTab().setText("退款"));
        tableLayout.addTab(tableLayout.newTab().setText("已取消"));
        // The same fragment instances are returned every time, and only the visible page is
        // resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });
        // setupWithViewPager rebuilds the tabs from the adapter, so the visible titles come from
        // getPageTitle and the tabs array.
        tableLayout.setupWithViewPager(viewPager);
        // This replaces the earlier limit of 2. With seven pages, a limit of 7 keeps every page
        // attached once it has been created.
        viewPager.setOffscreenPageLimit(7);
        popAskWindow = new FilterListPopWindow(this, new ItemClickListener<FilterItem>() {
            @Override
            public void clickItem(int actionType, List<FilterItem> items) {
                // Only the first selected item is used; its id becomes the filter and its name
                // becomes the label text.
                if (items != null && items.size() > 0) {
                    enquiryType = items.get(0).id;
                    tvAskType.setText(items.get(0).name);
                    getNetData();
                }
            }
        });
        popPatientWindow = new FilterListPopWindow(this, new ItemClickListener<FilterItem>() {
            @Override
            public void clickItem(int actionType, List<FilterItem> items) {
                if (items != null && items.size() > 0) {
                    patientId = items.get(0).id;
                    tvPatientName.setText(items.get(0).name);
                    getNetData();
                }
            }
        });
        // These tags are the reverse of DoctorListActivity's: here 1 is the patient list and 2 is
        // the filter options.
        dao.getPatientList(1, this);
        dao.getFilterOption(2, this);
    }

    private void getNetData() {
        // Only the page on screen is told to reload; the other pages are not notified here.
        fragments.get(viewPager.getCurrentItem()).notifyData();
    }

    @OnClick({R.id.layPatient, R.id.layAskType})
    public void onViewClicked(View view) {
        KeyboardUtils.hideSoftInput(activity);
        switch (view.getId()) {
            case R.id.layPatient:
                popPatientWindow.showPopWindow2View(activity, layPatient);
                break;
            case R.id.layAskType:
                popAskWindow.showPopWindow2View(activity, layAskType);
                break;
        }
    }

    @Override
    public void onSuccess(String json, int requestType) {
        switch (requestType) {
            case 2:
                ResultDoctorListFilterOptions options = GsonUtils.fromJson(json, ResultDoctorListFilterOptions.class);
                if (options == null || options.data == null) return;
                {
                    List<FilterItem> list = new ArrayList<>();
                    FilterItem filterItem = new FilterItem("", "所有问诊");
                    list.add(filterItem);
                    if (options.data.enquiryList != null) {
                        for (ResultDoctorListFilterOptions.EnquiryList enquiryList : options.data.enquiryList) {
                            list.add(new FilterItem(enquiryList.id, enquiryList.title));
                        }
                    }
                    popAskWindow.setData(list, filterItem);
                }
                break;
            case 1:
                PatientListResult result = GsonUtils.fromJson(json, PatientListResult.class);
                // If the reply has no rows, the patient popup is never given data.
                if (result == null || result.data == null || result.data.rows == null) return;
                List<FilterItem> list = new ArrayList<>();
                FilterItem filterItem = new FilterItem("", "全部患者");
                list.add(filterItem);
                // Each patient becomes an item keyed by id and labelled with real_name.
                for (PatientBean patientBean : result.data.rows) {
                    list.add(new FilterItem(patientBean.id, patientBean.real_name));
                }
                popPatientWindow.setData(list, filterItem);
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus status, int requestType) {
        // Every failure shows a centered toast; no request gets any other handling.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(status.message);
    }
}
