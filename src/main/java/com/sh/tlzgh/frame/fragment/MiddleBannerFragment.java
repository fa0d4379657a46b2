package com.sh.tlzgh.frame.fragment;

import com.sh.tlzgh.news.fragment.WangShangXiaoFragment;

/**
 * One column tab of the wide-banner column page (AppIndexMiddleBannerActivity): the column's news,
 * paged, each opening in the article viewer. The column list is WangShangXiaoFragment's, which
 * shows the same for the 网上校 columns.
 */
public class MiddleBannerFragment extends WangShangXiaoFragment {

    public static MiddleBannerFragment getInstance(String columnCode) {
        MiddleBannerFragment fragment = new MiddleBannerFragment();
        // The arguments the column list reads: the column code.
        fragment.setArguments(WangShangXiaoFragment.getInstance(columnCode).getArguments());
        return fragment;
    }
}
