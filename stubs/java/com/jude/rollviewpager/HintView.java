package com.jude.rollviewpager;

/**
 * Stand-in for RollViewPager (com.jude:rollviewpager, not served): the page dots a RollPagerView
 * shows over its bottom edge.
 */
public interface HintView {
    /** Builds one dot a page. */
    void initView(int length, int gravity);

    /** Marks the dot of the shown page. */
    void setCurrent(int current);
}
