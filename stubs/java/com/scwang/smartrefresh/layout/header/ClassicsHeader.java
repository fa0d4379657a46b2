/*
 * Header that maps pull, release and refresh states to its title and icon; a successful finish
 * stamps the time shown below the title.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): the classic pull-down header, an arrow with
 * "下拉可以刷新" / "释放立即刷新", a progress with "正在刷新...", then "刷新完成" or "刷新失败";
 * optionally the time of the last successful refresh below.
 */
public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {
    private final TextView mLastUpdateText;
    private boolean mEnableLastTime = true;
    private Date mLastTime;

    public ClassicsHeader(Context context) {
        super(context);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextSize(12);
        mLastUpdateText.setTextColor(0xFF7C7C7C);
        mLastUpdateText.setVisibility(View.GONE);
        mTextLayout.addView(mLastUpdateText);
        mTitleText.setText("下拉可以刷新");
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        updateLastTime();
        return this;
    }

    private void updateLastTime() {
        if (mEnableLastTime && mLastTime != null) {
            mLastUpdateText.setText("上次更新 " + new SimpleDateFormat("M-d HH:mm", Locale.CHINA).format(mLastTime));
            mLastUpdateText.setVisibility(View.VISIBLE);
        } else {
            mLastUpdateText.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitleText.setText("下拉可以刷新");
                showArrow(0);
                break;
            case ReleaseToRefresh:
                mTitleText.setText("释放立即刷新");
                showArrow(180);
                break;
            case Refreshing:
                mTitleText.setText("正在刷新...");
                showProgress();
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        showNoIcon();
        if (success) {
            mTitleText.setText("刷新完成");
            // The time is kept only in this view, so its row stays hidden until the first success,
            // unlike the library, which restores a saved time.
            mLastTime = new Date();
            updateLastTime();
        } else {
            mTitleText.setText("刷新失败");
        }
        return FINISH_DURATION_MS;
    }
}
