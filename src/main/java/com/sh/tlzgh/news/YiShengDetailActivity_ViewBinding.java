/*
 * Wires the doctor detail screen's views and clicks. The constructor finds five views by id and
 * stores them in the activity's fields, then attaches click listeners to the ask and back buttons
 * that forward to the activity's handlers. The two button views are kept in fields so that unbind
 * can detach those listeners later. unbind clears every field it filled and may run only once per
 * binding.
 */
package com.sh.tlzgh.news;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.tlzgh.R;

public class YiShengDetailActivity_ViewBinding implements Unbinder {
  private YiShengDetailActivity target;

  private View view2131230925;

  private View view2131230826;

  /**
   * Searches the whole window from its decor view, so the activity must already have set its
   * content view when this runs.
   */
  public YiShengDetailActivity_ViewBinding(YiShengDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YiShengDetailActivity_ViewBinding(final YiShengDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mLevel = Utils.findRequiredViewAsType(source, R.id.level, "field 'mLevel'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.ask_btn, "method 'onAskBtnClick'");
    view2131230925 = view;
    // The debouncing listener drops rapid repeat clicks, so a fast double tap reaches
    // onAskBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAskBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YiShengDetailActivity target = this.target;
    // A cleared target marks a finished binding, so a second unbind fails here instead of touching
    // fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mLevel = null;
    target.mDesc = null;
    target.mTitle = null;
    target.mImage = null;

    view2131230925.setOnClickListener(null);
    view2131230925 = null;
    view2131230826.setOnClickListener(null);
    view2131230826 = null;
  }
}
