/*
 * Supplies a pager with fragments and tab titles looked up by position in two parallel
 * collections. The page count comes from fragments, so titles needs at least as many entries.
 */
package com.sh.tlzgh.module

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class MyPagerAdapter(
    fm: FragmentManager,
    val titles: Array<String>,
    val fragments: List<Fragment>
) :
    FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment? {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
