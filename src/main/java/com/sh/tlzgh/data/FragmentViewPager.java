/*
 * Serves a fixed fragment list as pager pages, with titles taken by position from a parallel list
 * that may be shorter or null.
 */
package com.sh.tlzgh.data;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, with optional tab titles (one per fragment).
 */
public class FragmentViewPager extends FragmentPagerAdapter {

    private final List<String> titles;
    private final List<? extends Fragment> fragments;

    public FragmentViewPager(FragmentManager fm, List<String> titles, List<? extends Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages, so getItem is not reached.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or too-short title list gives a null title, not "", e.g. 2 titles for 3
        // fragments leaves page 2 untitled.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
