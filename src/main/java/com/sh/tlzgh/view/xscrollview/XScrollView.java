/*
 * Wraps a single vertical LinearLayout holding a collapsible header, a container for the page
 * content and a footer, and sizes the header from finger moves in onTouchEvent. Three fields are
 * shared by the touch handler and the public stop methods: pulled, the header's height, and the
 * refreshing and loadingMore flags. A refresh holds the header open at the threshold height until
 * stopRefresh collapses it. A load-more only changes the footer text until stopLoadMore restores
 * it.
 */
package com.sh.tlzgh.view.xscrollview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A ScrollView whose content ({@link #setView}) sits between a pull-to-refresh header and a
 * load-more footer. Pulling down past the header's height at the top starts a refresh; pulling up at
 * the bottom (or tapping the footer) loads more. The listener hears of each; stopRefresh and
 * stopLoadMore end them.
 */
public class XScrollView extends ScrollView {

    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Header height in dp at which a release starts a refresh; threshold() converts it to pixels.
     */
    private static final int PULL_THRESHOLD_DP = 60;

    private final LinearLayout layout;
    private final TextView headerView;
    private final TextView headerTimeView;
    private final LinearLayout header;
    private final LinearLayout contentContainer;
    private final TextView footerView;

    private IXScrollViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Raw Y of the previous touch event, or -1 between gestures, so the next move starts from its
     * own position.
     */
    private float lastY = -1;
    /**
     * Current header height in pixels, never negative; the header is shown only while it is above
     * 0.
     */
    private int pulled;

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the inner layout to at least the view's height, so short content still fills
        // it.
        setFillViewport(true);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        headerView = text(context, "下拉刷新");
        headerTimeView = text(context, "");
        headerTimeView.setVisibility(View.GONE);
        header.addView(headerView);
        header.addView(headerTimeView);
        header.setVisibility(View.GONE);
        // The header starts at height 0; setHeaderHeight sizes it later.
        layout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        layout.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        footerView = text(context, "查看更多");
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        layout.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView text(Context context, String s) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(Color.parseColor("#999999"));
        t.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    /** The page's content, shown between header and footer (it replaces the one before). */
    public void setView(View content) {
        contentContainer.removeAllViews();
        // A view can have only one parent, so the content is detached from any earlier parent
        // before it is added here.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        contentContainer.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            // Collapses a half-pulled header; a refresh already running keeps its flag until
            // stopRefresh.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /** Shown under the header text as the time of the last refresh. */
    public void setRefreshTime(String time) {
        if (time == null || time.length() == 0) {
            headerTimeView.setVisibility(View.GONE);
        } else {
            headerTimeView.setText("最后更新：" + time);
            headerTimeView.setVisibility(View.VISIBLE);
        }
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running, so repeated calls have no effect.
        if (refreshing) {
            refreshing = false;
            headerView.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footerView.setText("查看更多");
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private int threshold() {
        return (int) (PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density);
    }

    private void setHeaderHeight(int height) {
        // Negative heights clamp to 0; e.g. pushing back up past the top gives 0 and hides the
        // header.
        pulled = Math.max(0, height);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = pulled;
        header.setLayoutParams(lp);
        header.setVisibility(pulled > 0 ? View.VISIBLE : View.GONE);
    }

    private void startRefresh() {
        refreshing = true;
        headerView.setText("正在刷新...");
        setHeaderHeight(threshold());
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignored while disabled or while a load is running, so a footer tap and a release at the
        // bottom cannot start two loads.
        if (!pullLoadEnable || loadingMore) {
            return;
        }
        loadingMore = true;
        footerView.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that arrives without a preceding down event starts from its own position,
                // giving dy 0.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && !refreshing && getScrollY() == 0 && (dy > 0 || pulled > 0)) {
                    // The header grows by half the finger's travel, e.g. a 40 px drag adds 20 px,
                    // and an upward move shrinks it while pulled is positive. At density 3 the
                    // threshold is 180 px, so about 360 px of dragging is needed.
                    setHeaderHeight(pulled + (int) (dy / 2));
                    headerView.setText(pulled >= threshold() ? "松开刷新数据" : "下拉刷新");
                    // Consuming the move keeps the ScrollView from scrolling while the header is
                    // being pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // On release, a pulled header either opens to the refresh height or snaps shut,
                // and the release is consumed.
                if (!refreshing && pulled > 0) {
                    if (pulled >= threshold()) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                View child = getChildAt(0);
                // The bottom counts as reached when the scroll offset plus the visible height
                // covers the inner layout's full height.
                if (child != null && getScrollY() + getHeight() >= child.getHeight()) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
