/*
 * Pages knowledge-type fragments in a ViewPager, one page per fragment, each titled by the
 * KnowledgeType row at the same index.
 */
package com.draverex.client.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.draverex.client.bean.KnowledgeType;

import java.util.List;

/**
 * ViewPager的适配器
 */
public class KnowledgeTypePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<KnowledgeType.Rows> types;

    /**
     * The two lists are parallel: types must be non-null and at least as long as fragmentList, or
     * getPageTitle throws for the extra pages.
     */
    public KnowledgeTypePagerAdapter(List<Fragment> fragmentList, List<KnowledgeType.Rows> types, FragmentManager fm) {
        this(fm);
        fragments = fragmentList;
        this.types = types;
    }

    private KnowledgeTypePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A null fragment list gives zero pages from getCount, so this null branch is not reached
        // through normal paging.
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types.get(position).title;
    }
}
