/*
 * Binds JinDianZiActivity's radio group field and routes back-button clicks to its handler. unbind
 * later clears the field and the listener.
 */
package com.sh.tlzgh.news;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class JinDianZiActivity_ViewBinding implements Unbinder {
  private JinDianZiActivity target;

  private View backBtnView;

  public JinDianZiActivity_ViewBinding(JinDianZiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JinDianZiActivity_ViewBinding(final JinDianZiActivity target, View source) {
    this.target = target;

    target.mNavigation = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'mNavigation'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    JinDianZiActivity target = this.target;
    // The target is nulled before the fields are cleared. Calling unbind twice therefore throws
    // instead of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigation = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
