/*
 * Shows two MinePaymentListFragment pages in a NoScrollViewPager, built with getInstance(false)
 * for page 0 and getInstance(true) for page 1. A two-button RadioGroup stays in step with the
 * pager: checking a button moves the pager, and a page change checks the matching button. Callers
 * open it for a result with the static startActivity helper.
 */
package com.draverex.client.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.draverex.client.R;
import com.draverex.client.adapter.MainPagerAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MinePaymentListActivity extends BaseActivity {

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    private MainPagerAdapter adapter;

    @Override
    protected View setContentLayoutView() {
        return View.inflate(this, R.layout.mine_activity_payment_list, null);
    }

    @Override
    protected void setActionBarDetail() {

    }

    /**
     * The caller's requestCode returns in its onActivityResult; nothing in this class sets a
     * result, so the default result code comes back.
     */
    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MinePaymentListActivity.class), requestCode);
    }

    @Override
    protected void initView() {
        // Keeps the neighbouring page's fragment attached, so switching tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(2);
        // The list order fixes the page index: position 0 holds the false variant and position 1
        // the true variant, matching the radio ids below.
        List fragments = new ArrayList<>();
        fragments.add(MinePaymentListFragment.getInstance(false));
        fragments.add(MinePaymentListFragment.getInstance(true));

        adapter = new MainPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page change checks its button, which fires onCheckedChanged and sets the pager
                // to the index it is already on, so the two listeners do not keep calling each
                // other.
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.rabtnNo);
                        break;
                    case 1:
                        radioGroup.check(R.id.rabtnYes);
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
                // rabtnNo maps to page 0 and rabtnYes to page 1; any other id leaves the pager
                // where it is.
                switch (checkedId) {
                    case R.id.rabtnNo:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rabtnYes:
                        viewPager.setCurrentItem(1);
                        break;

                }
            }
        });
    }
}
