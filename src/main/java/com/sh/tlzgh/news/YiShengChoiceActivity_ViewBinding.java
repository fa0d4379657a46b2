/*
 * Binds mList of YiShengChoiceActivity and routes clicks on the back and choose views to
 * onBackBtnClick and onRightClick through debouncing listeners. Both views are kept so that unbind
 * can clear their listeners along with mList; a second unbind throws.
 */
package com.sh.tlzgh.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class YiShengChoiceActivity_ViewBinding implements Unbinder {
  private YiShengChoiceActivity target;

  private View view2131296429;

  private View view2131296617;

  public YiShengChoiceActivity_ViewBinding(YiShengChoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YiShengChoiceActivity_ViewBinding(final YiShengChoiceActivity target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
    // The choose view has no field on the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.choose_item_view, "method 'onRightClick'");
    view2131296617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YiShengChoiceActivity target = this.target;
    // The first unbind clears target, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;

    // Removing the listeners drops their references to the activity.
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131296617.setOnClickListener(null);
    view2131296617 = null;
  }
}
