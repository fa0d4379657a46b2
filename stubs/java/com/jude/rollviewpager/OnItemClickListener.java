package com.jude.rollviewpager;

/**
 * Stand-in for RollViewPager (com.jude:rollviewpager, not served): a tap on a page, by its
 * position among the adapter's real pages.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
