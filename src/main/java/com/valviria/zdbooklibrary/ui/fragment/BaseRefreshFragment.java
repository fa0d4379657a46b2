package com.valviria.zdbooklibrary.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.zdbooklibrary.R;

/**
 * Base of the list screens laid out by common_has_swipe_refresh: toolbar with title, pull to
 * refresh, state layout and list.
 */
public abstract class BaseRefreshFragment extends BaseBackFragment {
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected StateLayout mStateLayout;
    protected RecyclerView mRecyclerView;
    protected Toolbar mToolbar;
    protected TextView mToolTitle;

    /** Finds the common views of the layout in root. */
    protected void initCommonView(View root) {
        mToolbar = (Toolbar) root.findViewById(R.id.toolbar);
        mToolTitle = (TextView) root.findViewById(R.id.title_tv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
        mStateLayout = (StateLayout) root.findViewById(R.id.stateLayout);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
    }
}
