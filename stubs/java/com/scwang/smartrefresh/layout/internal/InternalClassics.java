/*
 * Builds a centred row with an icon frame beside a text column that subclasses extend. In the
 * frame the arrow and a ProgressBar share one spot, and the show methods keep at most one of them
 * visible. Setters return self() for chaining. The finish time is fixed at 500 ms here with no
 * setter for it, unlike the library's setFinishDuration.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): the look shared by the classic header and
 * footer, a centred row of an arrow (or a spinning progress while working) and a title text.
 */
public abstract class InternalClassics<T extends InternalClassics> extends RelativeLayout {
    /** How long the finished text ("刷新完成" ...) stays before the view slides away. */
    protected static final int FINISH_DURATION_MS = 500;

    protected final LinearLayout mCenterLayout;
    protected final FrameLayout mIconFrame;
    protected final ImageView mArrowView;
    protected final ProgressBar mProgressView;
    protected final LinearLayout mTextLayout;
    protected final TextView mTitleText;

    public InternalClassics(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int iconSize = (int) (20 * density);

        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setOrientation(LinearLayout.HORIZONTAL);
        mCenterLayout.setGravity(Gravity.CENTER_VERTICAL);

        mIconFrame = new FrameLayout(context);
        // The arrow has no image until setArrowResource is called, unlike the library, which draws
        // a default arrow.
        mArrowView = new ImageView(context);
        mArrowView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mIconFrame.addView(mArrowView, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(View.GONE);
        mIconFrame.addView(mProgressView, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = (int) (20 * density);
        mCenterLayout.addView(mIconFrame, iconParams);

        mTextLayout = new LinearLayout(context);
        mTextLayout.setOrientation(LinearLayout.VERTICAL);
        mTextLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(16);
        mTitleText.setTextColor(0xFF666666);
        mTextLayout.addView(mTitleText);
        mCenterLayout.addView(mTextLayout);

        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mCenterLayout, centerParams);
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    /** Title text size in sp. */
    public T setTextSizeTitle(float size) {
        mTitleText.setTextSize(size);
        return self();
    }

    public T setArrowResource(@DrawableRes int resId) {
        mArrowView.setImageResource(resId);
        return self();
    }

    /** Size of the arrow and the progress, in dp. */
    public T setDrawableSize(float size) {
        int px = (int) (size * getResources().getDisplayMetrics().density + 0.5f);
        for (View view : new View[]{mArrowView, mProgressView}) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.width = px;
            lp.height = px;
            view.setLayoutParams(lp);
        }
        return self();
    }

    /** Space between the arrow and the text, in dp. */
    public T setDrawableMarginRight(float margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIconFrame.getLayoutParams();
        lp.rightMargin = (int) (margin * getResources().getDisplayMetrics().density + 0.5f);
        mIconFrame.setLayoutParams(lp);
        return self();
    }

    /** Shows the arrow, turned by rotation degrees, in place of the progress. */
    protected void showArrow(float rotation) {
        mProgressView.setVisibility(View.GONE);
        mArrowView.setVisibility(View.VISIBLE);
        mArrowView.animate().rotation(rotation).setDuration(150).start();
    }

    protected void showProgress() {
        mArrowView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
    }

    protected void showNoIcon() {
        mArrowView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
    }
}
