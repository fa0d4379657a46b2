/*
 * Binds NewsSearchActivity's search box, list and clear button into its fields, and sends clicks
 * on the clear, back and search views to the matching handlers. Each clickable view is kept in its
 * own field so that unbind can detach exactly the listeners set here. The constructor throws if a
 * required view is missing. unbind nulls the fields, removes the listeners and throws if it is
 * called a second time.
 */
package com.sh.tlzgh.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class NewsSearchActivity_ViewBinding implements Unbinder {
  private NewsSearchActivity target;

  private View view7f090172;

  private View view7f0900ad;

  private View view7f0901d9;

  /**
   * Searches the window's decor view, so setContentView must already have run.
   */
  public NewsSearchActivity_ViewBinding(NewsSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewsSearchActivity_ViewBinding(final NewsSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    // One lookup serves both the mClearBtn field and the click binding for onClearBtnClick.
    view = Utils.findRequiredView(source, R.id.clear_btn, "field 'mClearBtn' and method 'onClearBtnClick'");
    target.mClearBtn = view;
    view7f090172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view7f0900ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_search, "method 'onSearchBtnClick'");
    view7f0901d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsSearchActivity target = this.target;
    // target is nulled first, so this check is what rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearch = null;
    target.mList = null;
    target.mClearBtn = null;

    // Each stored view drops its listener so the handlers no longer refer to the activity.
    view7f090172.setOnClickListener(null);
    view7f090172 = null;
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
    view7f0901d9.setOnClickListener(null);
    view7f0901d9 = null;
  }
}
