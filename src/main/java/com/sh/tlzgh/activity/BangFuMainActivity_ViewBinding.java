/*
 * Connects BangFuMainActivity's eight view fields and six click handlers to views found under a
 * root view, and reverses this in unbind. Each lookup is required, so the layout must contain
 * every id before binding. Each clickable view is kept in its own field so that unbind can remove
 * the listener set on it. unbind can run once: it detaches the target first, then clears the
 * fields and listeners.
 */
package com.sh.tlzgh.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class BangFuMainActivity_ViewBinding implements Unbinder {
  private BangFuMainActivity target;

  private View view2131296429;

  private View view2131297684;

  private View view2131296839;

  private View view2131297605;

  private View view2131296619;

  private View view2131296622;

  public BangFuMainActivity_ViewBinding(BangFuMainActivity target) {
    // Binds against the window's decor view, so it must come after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public BangFuMainActivity_ViewBinding(final BangFuMainActivity target, View source) {
    this.target = target;

    View view;
    // Field lookups also check the view's class and fail, naming the field, when an id is missing
    // or has the wrong type.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mMobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobile'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", EditText.class);
    target.showListView = Utils.findRequiredViewAsType(source, R.id.show_bf_list_layout, "field 'showListView'", LinearLayout.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.addBFPicRy = Utils.findRequiredViewAsType(source, R.id.choose_pic_recycler_view, "field 'addBFPicRy'", RecyclerView.class);
    target.jtCb = Utils.findRequiredViewAsType(source, R.id.choose_jt_cb, "field 'jtCb'", CheckBox.class);
    target.unitCb = Utils.findRequiredViewAsType(source, R.id.choose_unit_cb, "field 'unitCb'", CheckBox.class);
    // Click bindings use debouncing listeners, which drop a click that comes in while an earlier
    // one is still being handled.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onSubmitBtnClick'");
    view2131297684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Reaches onSubmitBtnClick, which validates the text before posting anything.
        target.onSubmitBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_sq_hf_tv, "method 'onNextClick'");
    view2131296839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_more_tv, "method 'jumpToMore'");
    view2131297605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // jumpToMore takes no View, so the clicked view is not passed on.
        target.jumpToMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_jt_ll, "method 'chooseJTViewClick'");
    view2131296619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseJTViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_unit_ll, "method 'chooseUnitViewClick'");
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Lets the whole unit row toggle the unit checkbox.
        target.chooseUnitViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    BangFuMainActivity target = this.target;
    // A second call throws, since the first sets target to null before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references.
    target.mName = null;
    target.mMobile = null;
    target.mContent = null;
    target.showListView = null;
    target.tvCompany = null;
    target.addBFPicRy = null;
    target.jtCb = null;
    target.unitCb = null;

    // Removes each stored view's listener so that the view no longer points back to the activity
    // through its handler.
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131297684.setOnClickListener(null);
    view2131297684 = null;
    view2131296839.setOnClickListener(null);
    view2131296839 = null;
    view2131297605.setOnClickListener(null);
    view2131297605 = null;
    view2131296619.setOnClickListener(null);
    view2131296619 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
  }
}
