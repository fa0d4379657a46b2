/*
 * Connects MineFragment to its layout. The constructor looks up each required view in the inflated
 * source and stores it in the fragment's matching field. For the ten clickable ids it also
 * attaches a debouncing listener that forwards to the fragment's onClick. Those clickable views
 * are kept in this class's fields so that unbind can later detach their listeners. unbind reverses
 * all of this, and it may run only once per instance.
 */
package com.sh.tlzgh.frame.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private MineFragment target;

  /**
   * Each of these fields holds one clickable view found in the constructor, kept only so that
   * unbind can remove its listener.
   */
  private View view2131297621;

  private View view2131297761;

  private View view2131297759;

  private View view2131297763;

  private View view2131297760;

  private View view2131296548;

  private View view2131297762;

  private View view2131297758;

  private View view2131297765;

  private View view2131297764;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id, and the quoted text names the field or
    // method in that exception's message.
    target.mHeaderView = Utils.findRequiredView(source, R.id.header, "field 'mHeaderView'");
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameTv'", TextView.class);
    // The avatar view is both a field and a click target, so it is looked up once, type-checked as
    // an ImageView by castView, and then given a listener.
    view = Utils.findRequiredView(source, R.id.show_round_iv, "field 'mUserAvatarIv' and method 'onClick'");
    target.mUserAvatarIv = Utils.castView(view, R.id.show_round_iv, "field 'mUserAvatarIv'", ImageView.class);
    view2131297621 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling doClick, so a quick
    // double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view through so that onClick can pick its branch by id.
        target.onClick(clicked);
      }
    });
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.user_company, "field 'tvCompany'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.user_desc, "field 'tvDesc'", TextView.class);
    target.jfTv = Utils.findRequiredViewAsType(source, R.id.mine_show_jf_tv, "field 'jfTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.to_jf_bank, "method 'onClick'");
    view2131297761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_favorite, "method 'onClick'");
    view2131297759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_msg, "method 'onClick'");
    view2131297763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_feedback, "method 'onClick'");
    view2131297760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_manual, "method 'onClick'");
    view2131297762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_contact, "method 'onClick'");
    view2131297758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onClick'");
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_yuanzhu, "method 'onClick'");
    view2131297764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_zhanshi, "method 'onClick'");
    view2131297765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the destroyed view hierarchy.
    target.mHeaderView = null;
    target.mUserNameTv = null;
    target.mUserAvatarIv = null;
    target.tvCompany = null;
    target.tvDesc = null;
    target.jfTv = null;

    // Removing each listener breaks the link from the views back to the fragment, which the
    // anonymous listeners hold through target.
    view2131297621.setOnClickListener(null);
    view2131297621 = null;
    view2131297761.setOnClickListener(null);
    view2131297761 = null;
    view2131297759.setOnClickListener(null);
    view2131297759 = null;
    view2131297763.setOnClickListener(null);
    view2131297763 = null;
    view2131297760.setOnClickListener(null);
    view2131297760 = null;
    view2131297762.setOnClickListener(null);
    view2131297762 = null;
    view2131297758.setOnClickListener(null);
    view2131297758 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131297764.setOnClickListener(null);
    view2131297764 = null;
    view2131297765.setOnClickListener(null);
    view2131297765 = null;
  }
}
