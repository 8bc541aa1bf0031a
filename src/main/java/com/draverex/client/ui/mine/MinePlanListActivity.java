/*
 * Shows a patient's plans in two swipeable tabs, pending first and completed second, each a
 * MinePlanListFragment. Swiping checks the matching radio button and checking a button moves the
 * pager, so the two controls stay in step.
 */
package com.draverex.client.ui.mine;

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

/**
 * describe 方案列表
 */
public class MinePlanListActivity extends BaseActivity {

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private MainPagerAdapter adapter;

    /**
     * Read from the "id" extra; when the intent carries none it is null, and it is passed as is to
     * both tabs.
     */
    private String patientId;

    @Override
    protected View setContentLayoutView() {
        return View.inflate(this, R.layout.mine_activity_plane_list, null);
    }

    @Override
    protected void initView() {
        patientId = getIntent().getStringExtra("id");
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // reload them.
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> fragments = new ArrayList<>();
        // Index 0 shows pending plans and index 1 completed ones, matching rabtnNo and rabtnYes
        // below.
        fragments.add(MinePlanListFragment.getInstance(patientId,false));
        fragments.add(MinePlanListFragment.getInstance(patientId,true));

        adapter = new MainPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // Checking an already-checked button, or selecting the page already shown, fires no
        // further callback, so these two listeners do not call each other in a loop.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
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

    @Override
    protected void setActionBarDetail() {

    }

    /**
     * Opens the screen for a result under the caller's request code.
     */
    public static void startActivity(Activity context,int requestCode){
        context.startActivityForResult(new Intent(context,MinePlanListActivity.class),requestCode);
    }
}
