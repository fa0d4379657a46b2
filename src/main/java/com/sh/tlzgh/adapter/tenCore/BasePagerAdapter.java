/*
 * Serves the given ListFragments as pager pages, in list order, and looks up their tab titles in a
 * string-array resource.
 */
package com.sh.tlzgh.adapter.tenCore;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sh.tlzgh.fragment.ListFragment;
import com.sh.tlzgh.utils.CommonUtils;

import java.util.List;

/**
 * The list tabs of a section channel: one ListFragment a page, titled by the string array given.
 */
public class BasePagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final List<ListFragment> fragments;

    public BasePagerAdapter(FragmentManager fm, int titlesArrayRes, List<ListFragment> fragments) {
        super(fm);
        this.titles = CommonUtils.getStringArray(titlesArrayRes);
        this.fragments = fragments;
    }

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
        // The page count comes from the fragments, not the titles: with 3 titles and 4 fragments,
        // page 3 gets "" instead of an out-of-range error.
        return position < titles.length ? titles[position] : "";
    }
}
