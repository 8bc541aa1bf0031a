/*
 * Hosts five order-list pages in a ViewPager under a RadioGroup of tabs and keeps the two in step.
 * Each page is a MineVipServiceListFragment built with its own type string. The page index, not
 * that string, decides which radio button matches a page. Callers open the screen with
 * startActivity, passing a request code for their own result callback.
 */
package com.draverex.client.ui.vip;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.draverex.client.R;
import com.draverex.client.adapter.MainPagerAdapter;
import com.draverex.client.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MineVipServiceListActivity extends BaseActivity {

    private MainPagerAdapter adapter;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected View setContentLayoutView() {
        return View.inflate(this, R.layout.mine_activity_vip_service_list,null);
    }

    /**
     * Launches with startActivityForResult, so the calling activity's onActivityResult fires with
     * this requestCode when the screen closes.
     */
    public static void startActivity(Activity activity,int requestCode) {
        activity.startActivityForResult(new Intent(activity, MineVipServiceListActivity.class),requestCode);
    }

    @Override
    protected void setActionBarDetail() {

    }

    @Override
    protected void initView() {

        // Keeps two pages on each side of the current one alive. From the middle page (index 2)
        // all five fragments stay created and keep their loaded lists while swiping.
        viewPager.setOffscreenPageLimit(2);
        // The type strings go in the order 1, 2, 3, 5, 4, so the fourth page (index 3) gets "5"
        // and the last gets "4". Both switch statements below map by index, so reordering this
        // list changes which tab shows which list.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MineVipServiceListFragment.getInstance("1"));
        fragments.add(MineVipServiceListFragment.getInstance("2"));
        fragments.add(MineVipServiceListFragment.getInstance("3"));
        fragments.add(MineVipServiceListFragment.getInstance("5"));
        fragments.add(MineVipServiceListFragment.getInstance("4"));
        adapter = new MainPagerAdapter(fragments,getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // Page swipes check the matching radio button, and radio taps below select the matching
        // page. Each listener drives the other, but RadioGroup.check on the already-checked button
        // and setCurrentItem on the current page return without firing again, so one round ends
        // the cycle.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.rabtnWaitPay);
                        break;
                    case 1:
                        radioGroup.check(R.id.rabtnWaitUse);
                        break;
                    case 2:
                        radioGroup.check(R.id.rabtnUsing);
                        break;
                    case 3:
                        radioGroup.check(R.id.rabtnUsed);
                        break;
                    case 4:
                        radioGroup.check(R.id.rabtnCancel);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A checked id outside the five tab buttons falls through the switch and leaves the page
        // unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rabtnWaitPay:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rabtnWaitUse:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rabtnUsing:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.rabtnUsed:
                        viewPager.setCurrentItem(3);
                        break;
                    case R.id.rabtnCancel:
                        viewPager.setCurrentItem(4);
                        break;

                }
            }
        });

    }

}
