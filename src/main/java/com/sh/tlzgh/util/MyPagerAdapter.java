package com.sh.tlzgh.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sh.tlzgh.data.FragmentViewPager;

import java.util.List;

/**
 * Pager adapter of the main screen's tabs: the fragments without titles (the tab bar draws its own).
 */
public class MyPagerAdapter extends FragmentViewPager {

    public MyPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, null, fragments);
    }
}
