/*
 * Connects MainActionListActivity's subscribeRv, allRv, rightTv and hint_long_click_tv fields to
 * views under a root view, and sends clicks on right_tv and back_btn to its onClick. The
 * one-argument constructor searches the window's decor view. unbind nulls those fields and removes
 * both listeners, and a second unbind call throws IllegalStateException.
 */
package com.sh.tlzgh.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class MainActionListActivity_ViewBinding implements Unbinder {
  private MainActionListActivity target;

  private View rightTvView;
  private View backBtnView;

  public MainActionListActivity_ViewBinding(MainActionListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActionListActivity_ViewBinding(final MainActionListActivity target, View source) {
    this.target = target;

    View view;
    target.subscribeRv = Utils.findRequiredViewAsType(source, R.id.subscribe_rv, "field 'subscribeRv'", RecyclerView.class);
    target.allRv = Utils.findRequiredViewAsType(source, R.id.all_rv, "field 'allRv'", RecyclerView.class);
    // The same right_tv view fills the rightTv field and receives the click listener. Keeping it
    // in rightTvView lets unbind remove that listener.
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onClick'");
    target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hint_long_click_tv = Utils.findRequiredViewAsType(source, R.id.hint_long_click_tv, "field 'hint_long_click_tv'", TextView.class);
    // back_btn is bound only for its click and is stored just so unbind can clear the listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subscribeRv = null;
    target.allRv = null;
    target.rightTv = null;
    target.hint_long_click_tv = null;

    rightTvView.setOnClickListener(null);
    rightTvView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
