/*
 * Shows two MinePaymentListFragment pages, created with false and with true, inside a view pager,
 * and keeps a two-button radio group in step with the current page. initViews wires listeners in
 * both directions: selecting a page checks the matching button, and checking a button moves the
 * pager. Either control can therefore drive the other.
 */
package com.draverex.client.ui.main;

import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.draverex.client.R;
import com.draverex.client.adapter.MainPagerAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.ui.mine.MinePaymentListFragment;
import com.draverex.client.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MinePaymentFragment extends BaseFragment {

  public static MinePaymentFragment getInstance() {
    return new MinePaymentFragment();
  }

  @BindView(R.id.radioGroup)
  RadioGroup radioGroup;
  @BindView(R.id.viewPager)
  NoScrollViewPager viewPager;
  private MainPagerAdapter adapter;

  @Override
  public void initViews() {
    // There are only two pages, so a limit of 2 keeps both pages alive, and switching tabs does
    // not destroy the other page's view.
    viewPager.setOffscreenPageLimit(2);
    // The page order fixes the mapping that both listeners below rely on: index 0 is the false
    // list and the No button, and index 1 is the true list and the Yes button.
    List fragments = new ArrayList<>();
    fragments.add(MinePaymentListFragment.getInstance(false));
    fragments.add(MinePaymentListFragment.getInstance(true));
    adapter = new MainPagerAdapter(fragments, getChildFragmentManager());
    viewPager.setAdapter(adapter);
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // A page change checks the button. The button's listener then asks the pager for the page
        // it already shows, so the round trip ends there.
        switch (position) {
          case 0:
            radioGroup.check(R.id.rabtnNo);
            break;
          case 1:
            radioGroup.check(R.id.rabtnYes);
            break;
          default:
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
        // An unknown id falls through to default and leaves the pager where it is.
        switch (checkedId) {
          case R.id.rabtnNo:
            viewPager.setCurrentItem(0);
            break;
          case R.id.rabtnYes:
            viewPager.setCurrentItem(1);
            break;
          default:
            break;
        }
      }
    });
  }

  @Override
  public int getLayout() {
    return R.layout.fragment_mine_payment;
  }
}
