/*
 * Pages a fixed list of fragments in a ViewPager, one page per fragment, in list order.
 */
package com.draverex.client.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的适配器
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * The wildcard lets callers pass a list of any Fragment subtype.
     */
    private List<? extends Fragment> fragments;

    public MainPagerAdapter(List<? extends Fragment> fragmentList, FragmentManager fm) {
        this(fm);
        fragments = fragmentList;
    }

    private MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never asked for one.
        return fragments != null ? fragments.size() : 0;
    }
}
