/*
 * Attaches a debouncing click listener to each of the three entries wdwx, wdsh and wdsy, each of
 * which forwards to the fragment's shared onItemClick. unbind removes the three listeners again.
 */
package com.sh.tlzgh.news.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class WoDeZuoPinFragment_ViewBinding implements Unbinder {
  private WoDeZuoPinFragment target;

  /**
   * Each view field is kept only so unbind can remove that entry's listener.
   */
  private View view2131297943;

  private View view2131297941;

  private View view2131297942;

  @UiThread
  public WoDeZuoPinFragment_ViewBinding(final WoDeZuoPinFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this entry, naming the onItemClick method in the message.
    view = Utils.findRequiredView(source, R.id.wdwx, "method 'onItemClick'");
    view2131297943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wdsh, "method 'onItemClick'");
    view2131297941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wdsy, "method 'onItemClick'");
    view2131297942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  /**
   * Clears the target first, so a second call hits the check and throws.
   */
  @Override
  public void unbind() {
    WoDeZuoPinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131297943.setOnClickListener(null);
    view2131297943 = null;
    view2131297941.setOnClickListener(null);
    view2131297941 = null;
    view2131297942.setOnClickListener(null);
    view2131297942 = null;
  }
}
