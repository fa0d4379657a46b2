/*
 * Keeps three generated state views (spinner, error panel, empty text) beside whatever children
 * the layout gets as content, and switches visibility among them with show(). Any child that is
 * not one of the three counts as content. Content views added in XML or code after construction
 * are therefore handled without registering them. A retry tap switches to the loading state and
 * then calls the RetryListener, leaving the spinner up until some show method is called.
 */
package com.valviria.booklibrarymvp.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valviria.booklibrarymvp.R;

/**
 * A frame that shows one of four states: its own children (the content), a loading spinner, an
 * error message with a retry button (id retry; a tap asks the RetryListener to load again), or
 * an empty message.
 */
public class StateLayout extends FrameLayout {

    public interface RetryListener {
        void TryToLoadContent();
    }

    private View loadingView;
    private LinearLayout errorView;
    private TextView errorText;
    private TextView emptyView;
    private RetryListener retryListener;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Used only by the spinner; the error and empty views get their own params objects.
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, center);

        errorView = new LinearLayout(context);
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER_HORIZONTAL);
        errorText = new TextView(context);
        errorText.setText("加载失败");
        errorView.addView(errorText);
        TextView retry = new TextView(context);
        // The retry view carries the app resource id retry, so it can be found with findViewById.
        retry.setId(R.id.retry);
        retry.setText("点击重试");
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        retry.setPadding(pad, pad, pad, pad);
        errorView.addView(retry);
        // Does nothing while no RetryListener is set, so the error view stays up.
        OnClickListener retryClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    showLoadingView();
                    retryListener.TryToLoadContent();
                }
            }
        };
        retry.setOnClickListener(retryClick);
        // The whole error panel gets the same listener, making the message itself a tap target.
        errorView.setOnClickListener(retryClick);
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        emptyView = new TextView(context);
        emptyView.setText("暂无内容");
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void changeErrorText(String text) {
        errorText.setText(text);
    }

    public void showLoadingView() {
        show(loadingView);
    }

    public void showContentView() {
        show(null);
    }

    public void showErrorView() {
        show(errorView);
    }

    public void showEmptyView() {
        show(emptyView);
    }

    /** Shows the given state view, or the content children when state is null. */
    private void show(View state) {
        // The layout itself is made visible first, so a StateLayout hidden by a caller reappears
        // on any state change.
        setVisibility(VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == loadingView || child == errorView || child == emptyView;
            if (isState) {
                child.setVisibility(child == state ? VISIBLE : GONE);
            } else {
                // Content children show only for a null state; for example, showErrorView hides
                // the content and the other two state views.
                child.setVisibility(state == null ? VISIBLE : GONE);
            }
        }
    }
}
