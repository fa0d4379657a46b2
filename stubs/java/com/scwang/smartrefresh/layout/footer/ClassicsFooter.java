/*
 * Footer that switches its title and arrow or spinner with the layout's state; once
 * setNoMoreData(true) is called it keeps the no-more-data text and ignores state changes and
 * finishes until that is turned off.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): the classic pull-up footer, an arrow with
 * "上拉加载更多" / "释放立即加载", a progress with "正在加载...", then "加载完成" or "加载失败";
 * "没有更多数据了" once there is nothing more to load.
 */
public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {
    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        super(context);
        mTitleText.setText("上拉加载更多");
        mArrowView.setRotation(180);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitleText.setText("上拉加载更多");
                showArrow(180);
                break;
            case ReleaseToLoad:
                mTitleText.setText("释放立即加载");
                showArrow(0);
                break;
            case Loading:
                mTitleText.setText("正在加载...");
                showProgress();
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (mNoMoreData) {
            return 0;
        }
        showNoIcon();
        mTitleText.setText(success ? "加载完成" : "加载失败");
        return FINISH_DURATION_MS;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            if (noMoreData) {
                mTitleText.setText("没有更多数据了");
                showNoIcon();
            } else {
                mTitleText.setText("上拉加载更多");
                showArrow(180);
            }
        }
        return true;
    }
}
