/*
 * Binds AppNewHomeFragment's fields by id from source in its constructor. A missing view or a
 * wrong type fails there at once. It also attaches debounced click listeners to the search,
 * message and scan views. unbind nulls the fragment's fields, removes the listeners and drops
 * every held view, so the fragment is no longer reachable through them.
 */
package com.sh.tlzgh.frame.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

/**
 * Wires AppNewHomeFragment's header, message dot, list, reload view and swipe layout, and the
 * search, message and scan clicks, to the views in source. unbind() undoes all of it.
 */
public class AppNewHomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the binding as cleared.
   */
  private AppNewHomeFragment target;

  /**
   * The click-only views, kept so unbind() can detach their listeners.
   */
  private View searchBtnView;

  private View searchFriendView;

  private View searchQrCodeView;

  @UiThread
  public AppNewHomeFragment_ViewBinding(final AppNewHomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the quoted field in the message.
    target.mHeaderView = Utils.findRequiredView(source, R.id.main_top_header_view, "field 'mHeaderView'");
    target.mIndicator = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    // The AsType variant also casts, failing with the field name if the view is not a
    // RecyclerView.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mReloadView = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onSearchBtnClick'");
    searchBtnView = view;
    // The debouncing listener ignores clicks until the main thread re-enables it, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBtnClick(p0);
      }
    });
    // The search_friend view is bound to onMessageBtnClick; the handler name, not the id, decides
    // what runs.
    view = Utils.findRequiredView(source, R.id.search_friend, "method 'onMessageBtnClick'");
    searchFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_qr_code, "method 'onScanClick'");
    searchQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppNewHomeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so even a failure later in this method leaves the binding
    // marked as cleared.
    this.target = null;

    target.mHeaderView = null;
    target.mIndicator = null;
    target.mList = null;
    target.mReloadView = null;
    target.mSwipeRefreshLayout = null;

    // Each listener holds target, so removing it stops the view from keeping the fragment alive.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    searchFriendView.setOnClickListener(null);
    searchFriendView = null;
    searchQrCodeView.setOnClickListener(null);
    searchQrCodeView = null;
  }
}
