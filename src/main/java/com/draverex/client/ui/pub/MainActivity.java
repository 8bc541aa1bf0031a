/*
 * Holds the five main tabs in one pager and keeps the bottom radio buttons and the pager in step.
 * Checking a button colors it and jumps to the page at the same index in TAB_IDS, so the fragment
 * order in initView must match that array. On start it asks for location permission. If the system
 * has a last known position, it sends that position to the backend with request code 1, and the
 * returned city is saved with the coordinates through LocalDao.saveLocation.
 */
package com.draverex.client.ui.pub;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.draverex.client.R;
import com.draverex.client.adapter.MainPagerAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.IndexLocateResult;
import com.draverex.client.http.LocalDao;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.main.DentalInfoFragment;
import com.draverex.client.ui.main.IndexFragment;
import com.draverex.client.ui.main.KnowledgeFragment;
import com.draverex.client.ui.main.MineFragment;
import com.draverex.client.ui.main.MinePaymentFragment;
import com.draverex.client.view.NoScrollViewPager;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：首页、知识、牙齿档案、缴费、我的五个标签页，由底部的单选组切换。
 */
public class MainActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.mainViewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.mainRadioGroup)
    RadioGroup radioGroup;

    /**
     * Tab buttons in page order: index i of this array opens page i.
     */
    private static final int[] TAB_IDS = {R.id.rabtnIndex, R.id.rabtnKnowledge,
            R.id.rabtnDental, R.id.rabtnPayment, R.id.rabtnMine};

    private MainPagerAdapter pagerAdapter;
    /**
     * 向后台查询所在城市的位置
     */
    private Location location;

    /**
     * 打开主页，index 为要显示的标签页（0 首页 … 4 我的）
     */
    public static void startActivity(Activity act, int index) {
        // index must be 0 to 4, because initView uses it to index TAB_IDS and any other value
        // throws ArrayIndexOutOfBoundsException.
        act.startActivity(new Intent(act, MainActivity.class).putExtra("index", index));
    }

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_main, null);
    }

    @Override
    protected void setActionBarDetail() {
        // Every tab page has its own header.
        layActionBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        // The order here is the page order and must match TAB_IDS.
        List fragments = new ArrayList<>();
        fragments.add(IndexFragment.getInstance());
        fragments.add(KnowledgeFragment.getInstance());
        fragments.add(DentalInfoFragment.getInstance());
        fragments.add(MinePaymentFragment.getInstance());
        fragments.add(MineFragment.getInstance());
        pagerAdapter = new MainPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // All pages stay alive, so switching tabs does not reload them.
        viewPager.setOffscreenPageLimit(fragments.size());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Walks every button so the old one loses the primary color and the new one gains
                // it; only one id can match checkedId.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    RadioButton button = findViewById(TAB_IDS[i]);
                    boolean checked = TAB_IDS[i] == checkedId;
                    button.setTextColor(getResources().getColor(checked ? R.color.colorPrimary : R.color.text_gray));
                    if (checked) {
                        // false switches without the scroll animation, so going from the first tab
                        // to the last does not scroll past the pages in between.
                        viewPager.setCurrentItem(i, false);
                    }
                }
            }
        });
        // Checking a button runs the listener above, which selects the page, so no separate
        // setCurrentItem is needed; without the "index" extra, tab 0 opens.
        radioGroup.check(TAB_IDS[getIntent().getIntExtra("index", 0)]);
        locate();
    }

    /**
     * 定位：取得位置权限后，用系统最近一次的位置向后台查询所在城市；没有位置或权限被拒绝时不保存
     */
    private void locate() {
        // Nothing runs when permission is refused, and whatever location LocalDao already holds
        // stays as it was.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .onGranted(permissions -> {
                    LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
                    // Only enabled providers are tried, in the order the system lists them. The
                    // first one with a cached position is used, and no fresh fix is requested.
                    for (String provider : manager.getProviders(true)) {
                        // Stored in the field because onSuccess later saves these same coordinates
                        // with the city the server returns.
                        location = manager.getLastKnownLocation(provider);
                        if (location != null) {
                            // Longitude is passed before latitude here, while saveLocation takes
                            // latitude first.
                            dao.getLocation(1, String.valueOf(location.getLongitude()),
                                    String.valueOf(location.getLatitude()), this);
                            // Stops at the first provider with a position, so only one request is
                            // ever sent.
                            return;
                        }
                    }
                })
                .start();
    }

    @Override
    public void onSuccess(String body, int requestCode) {
        // Only request code 1 is sent, so the code is not checked; a reply without data saves
        // nothing.
        IndexLocateResult result = GsonUtils.fromJson(body, IndexLocateResult.class);
        if (result != null && result.data != null) {
            // The coordinates come from the field set before the request, so they are the ones the
            // city was looked up for.
            LocalDao.saveLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                    result.data.name, result.data.id);
        }
    }

    @Override
    public void onFail(NetBaseStatus status, int requestCode) {
        // 定位失败不影响使用，不提示
    }
}
