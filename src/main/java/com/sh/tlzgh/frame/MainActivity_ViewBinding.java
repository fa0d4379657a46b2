/*
 * Connects MainActivity's indicator and vp fields to the views with those ids, searched in the
 * activity's decor view or in a given root, and fails when either view is missing or has the wrong
 * type. unbind nulls both fields and the stored target, so a second call throws.
 */
package com.sh.tlzgh.frame;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;
import com.sh.tlzgh.view.NoAnimationViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", NoAnimationViewPager.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.vp = null;
  }
}
