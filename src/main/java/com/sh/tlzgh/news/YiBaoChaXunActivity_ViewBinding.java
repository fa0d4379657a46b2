/*
 * Binds the five view fields of YiBaoChaXunActivity and routes clicks on the start date, end date,
 * back and search views to its single onClick method. Each of these four views gets its own
 * debouncing listener. Each clicked view is kept in a field so that unbind can remove its
 * listener. unbind then nulls the target's fields and throws if called a second time.
 */
package com.sh.tlzgh.news;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class YiBaoChaXunActivity_ViewBinding implements Unbinder {
  private YiBaoChaXunActivity target;

  private View view2131297663;

  private View view2131296759;

  private View view2131296429;

  private View view2131297512;

  public YiBaoChaXunActivity_ViewBinding(YiBaoChaXunActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YiBaoChaXunActivity_ViewBinding(final YiBaoChaXunActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTvTips'", TextView.class);
    // The view is found once and then cast separately, because the same instance fills the field
    // and receives the click listener.
    view = Utils.findRequiredView(source, R.id.start_date, "field 'mTvStartDate' and method 'onClick'");
    target.mTvStartDate = Utils.castView(view, R.id.start_date, "field 'mTvStartDate'", TextView.class);
    view2131297663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onClick, which decides what to do by switching on the
        // view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_date, "field 'mTvEndDate' and method 'onClick'");
    target.mTvEndDate = Utils.castView(view, R.id.end_date, "field 'mTvEndDate'", TextView.class);
    view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCardId = Utils.findRequiredViewAsType(source, R.id.cardid, "field 'mCardId'", EditText.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onClick'");
    view2131297512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YiBaoChaXunActivity target = this.target;
    // The first unbind clears target, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTips = null;
    target.mTvStartDate = null;
    target.mTvEndDate = null;
    target.mCardId = null;
    target.mName = null;

    // Removing the listeners drops the anonymous listener objects, which hold a reference to the
    // activity.
    view2131297663.setOnClickListener(null);
    view2131297663 = null;
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131297512.setOnClickListener(null);
    view2131297512 = null;
  }
}
