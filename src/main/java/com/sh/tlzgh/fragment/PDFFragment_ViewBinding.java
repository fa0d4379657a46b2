/*
 * Binds PDFFragment's list, reload view and refresh layout by id from the inflated root, and sends
 * clicks on the reload view to onReloadBtnClick through a debouncing listener. unbind clears those
 * fields and the listener and can succeed only once.
 */
package com.sh.tlzgh.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class PDFFragment_ViewBinding implements Unbinder {
    private PDFFragment target;

    /**
     * Keeps the reload view so unbind can detach its click listener.
     */
    private View view7f0904a2;

    public PDFFragment_ViewBinding(final PDFFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or of another type; the string names
        // the field in that error.
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView' and method 'onReloadBtnClick'");
        target.mReloadView = view;
        view7f0904a2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReloadBtnClick(v);
            }
        });
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PDFFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mReloadView = null;
        target.mSwipeRefreshLayout = null;

        view7f0904a2.setOnClickListener(null);
        view7f0904a2 = null;
    }
}
