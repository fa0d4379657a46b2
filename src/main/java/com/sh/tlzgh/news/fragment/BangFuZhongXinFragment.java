package com.sh.tlzgh.news.fragment;

/**
 * The 帮扶中心 page of BangFuZhongXinActivity, which hands it its extras ("showUIType" "Main",
 * "title") as arguments: the same list of the member's help requests as BangFuNewsFragment.
 */
public class BangFuZhongXinFragment extends BangFuNewsFragment {
}
