/*
 * Shows the user's booking orders as six status tabs, each a MineBookingListFragment in a
 * ViewPager that is kept in step with a row of radio buttons. It also loads the user's patients
 * into a filter popup, starting with an "all patients" entry. Picking a patient stores its id in
 * the public patientId field, shows the name and calls notifyData on the visible tab's fragment
 * only.
 */
package com.draverex.client.ui.ask;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.draverex.client.R;
import com.draverex.client.adapter.ItemClickListener;
import com.draverex.client.adapter.MainPagerAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.FilterItem;
import com.draverex.client.bean.PatientBean;
import com.draverex.client.bean.PatientListResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.FilterListPopWindow;

import java.util.ArrayList;
import java.util.List;

public class MineBookingListActivity extends BaseActivity {
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<MineBookingListFragment> fragments;
    private MainPagerAdapter adapter;
    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    @BindView(R.id.layPatient)
    LinearLayout layPatient;
    private FilterListPopWindow popPatientWindow;
    /**
     * Starts empty, which matches the empty id of the "all patients" entry built in the patient
     * list request.
     */
    public String patientId = "";//病人id

    @Override
    protected View setContentLayoutView() {
        return View.inflate(this, R.layout.mine_activity_booking_list, null);
    }

    @Override
    protected void setActionBarDetail() {

    }

    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MineBookingListActivity.class), requestCode);
    }

    @Override
    protected void initView() {
        // Keeps up to two pages on each side of the current one alive, so nearby tabs keep their
        // loaded lists when the user swipes.
        viewPager.setOffscreenPageLimit(2);
        fragments = new ArrayList<>();
        fragments.add(MineBookingListFragment.getInstance(""));//	全部订单
        fragments.add(MineBookingListFragment.getInstance("1"));//1待付款
        fragments.add(MineBookingListFragment.getInstance("2"));//2待医生确认
        fragments.add(MineBookingListFragment.getInstance("3"));//3 待接诊
        // Tab order differs from the status codes: page 4 holds status "5" and page 5 holds status
        // "4", so the radio ids and page indexes below follow list position, not the code.
        fragments.add(MineBookingListFragment.getInstance("5"));//已完成
        fragments.add(MineBookingListFragment.getInstance("4"));//已取消

        adapter = new MainPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The listener below turns a radio tap into a page change, and this one turns a
                // swipe into a checked button, so each side sets state the other already has and
                // the echo stops there.
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.rabtnAll);
                        break;
                    case 1:
                        radioGroup.check(R.id.rabtnWaitPay);
                        break;
                    case 2:
                        radioGroup.check(R.id.rabtnWaitSure);
                        break;
                    case 3:
                        radioGroup.check(R.id.rabtnWaitAsk);
                        break;
                    case 4:
                        radioGroup.check(R.id.rabtnComplete);
                        break;
                    case 5:
                        radioGroup.check(R.id.rabtnCancel);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rabtnAll:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rabtnWaitPay:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rabtnWaitSure:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.rabtnWaitAsk:
                        viewPager.setCurrentItem(3);
                        break;
                    case R.id.rabtnComplete:
                        viewPager.setCurrentItem(4);
                        break;
                    case R.id.rabtnCancel:
                        viewPager.setCurrentItem(5);
                        break;
                }
            }
        });
        //病人选择
        tvPatientName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built a few lines below, but initView finishes before any tap can
                // arrive.
                popPatientWindow.showPopWindow2View(activity, layPatient);
            }//选择病人
        });
        popPatientWindow = new FilterListPopWindow(this, new ItemClickListener<FilterItem>() {
            @Override
            public void clickItem(int actionType, List<FilterItem> items) {
                // Only the first selected entry counts, and an empty selection leaves the filter
                // unchanged.
                if (items != null && items.size() > 0) {
                    patientId = items.get(0).id;
                    tvPatientName.setText(items.get(0).name);
                    getNetData();
                }
            }
        });
        // Request type 0 is not checked by either callback; if the load fails, the popup is simply
        // never given data.
        dao.getPatientList(0, new RequestManagerImpl() {
            @Override
            public void onSuccess(String response, int requestType) {
                PatientListResult result = GsonUtils.fromJson(response, PatientListResult.class);
                if (result != null && result.data != null && result.data.rows != null) {
                    List<FilterItem> list = new ArrayList<>();
                    FilterItem item = new FilterItem("", "全部患者");
                    list.add(item);
                    for (PatientBean patient : result.data.rows) {
                        list.add(new FilterItem(patient.id, patient.real_name));
                    }
                    // The "all patients" entry is passed as the starting selection as well as
                    // being first in the list.
                    popPatientWindow.setData(list, item);
                }
            }

            @Override
            public void onFail(NetBaseStatus netBaseStatus, int requestType) {
            }
        });
    }

    private void getNetData() {
        // Only the tab on screen is told to reload; the others are not notified here.
        fragments.get(viewPager.getCurrentItem()).notifyData();
    }

}
