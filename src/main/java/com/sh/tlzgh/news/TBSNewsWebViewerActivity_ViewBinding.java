/*
 * Connects the views of a TBSNewsWebViewerActivity layout to its fields and sends clicks on seven
 * views to its handler methods. unbind undoes all of that. The constructor looks up each view
 * under the given root and casts the typed ones. It stores them on the target and keeps a private
 * reference to every view that gets a listener. unbind clears the target's fields and detaches
 * those listeners. Create one instance per bound layout and call unbind at most once, since a
 * second call throws.
 */
package com.sh.tlzgh.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class TBSNewsWebViewerActivity_ViewBinding implements Unbinder {
  private TBSNewsWebViewerActivity target;

  /**
   * Each of the seven View fields below holds one view that received a click listener, so unbind
   * can detach exactly those listeners. Views bound only as fields, such as mDivider or
   * loadingView, are not kept here.
   */
  private View view2131296533;

  private View view2131296534;

  private View view2131296535;

  private View view2131297638;

  private View view2131296634;

  private View view2131296429;

  private View view2131296637;

  public TBSNewsWebViewerActivity_ViewBinding(TBSNewsWebViewerActivity target) {
    // This form uses the activity's window decor view as the search root. It must run after
    // setContentView has attached the layout, or the required-view lookups throw because the views
    // are missing.
    this(target, target.getWindow().getDecorView());
  }

  public TBSNewsWebViewerActivity_ViewBinding(final TBSNewsWebViewerActivity target, View source) {
    this.target = target;

    View view;
    target.frame_water_mark = Utils.findRequiredViewAsType(source, R.id.frame_water_mark, "field 'frame_water_mark'", FrameLayout.class);
    target.mBtnGroup = Utils.findRequiredView(source, R.id.btn_group, "field 'mBtnGroup'");
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // The same view is both the mBtnRaise field and a click source. The lookup message names both
    // uses, so a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'mBtnRaise' and method 'onRaiseBtnClick'");
    target.mBtnRaise = Utils.castView(view, R.id.btn_1, "field 'mBtnRaise'", TextView.class);
    view2131296533 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // released on the main thread, so a fast double tap reaches onRaiseBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRaiseBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "field 'mBtnFavorite' and method 'onFavoriteBtnClick'");
    target.mBtnFavorite = Utils.castView(view, R.id.btn_2, "field 'mBtnFavorite'", TextView.class);
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_3, "field 'mBtnShare' and method 'onShareBtnClick'");
    target.mBtnShare = Utils.castView(view, R.id.btn_3, "field 'mBtnShare'", TextView.class);
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareBtnClick(p0);
      }
    });
    target.showCodeView = Utils.findRequiredView(source, R.id.show_code_layout, "field 'showCodeView'");
    target.showQrCodeView = Utils.findRequiredViewAsType(source, R.id.show_qr_code_view, "field 'showQrCodeView'", RelativeLayout.class);
    target.showPicIv = Utils.findRequiredViewAsType(source, R.id.show_pic_iv, "field 'showPicIv'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.new_show_web_view, "field 'webView'", WebView.class);
    // errorView and close_iv are declared as plain View, so they are stored without a cast step,
    // unlike the TextView buttons above.
    view = Utils.findRequiredView(source, R.id.show_web_view_error_layout, "field 'errorView' and method 'onErrorClick'");
    target.errorView = view;
    view2131297638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onErrorClick(p0);
      }
    });
    target.loadingView = Utils.findRequiredView(source, R.id.loading_layout, "field 'loadingView'");
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'close_iv' and method 'onCloseClick'");
    target.close_iv = view;
    view2131296634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
    // back_btn and close_show_view are bound only for clicks. The activity gets no field for them,
    // so unbind clears only their listeners.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_show_view, "method 'closeShowCodeClick'");
    view2131296637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeShowCodeClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TBSNewsWebViewerActivity target = this.target;
    // Nulling target before the work means a repeated unbind fails here instead of touching fields
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frame_water_mark = null;
    target.mBtnGroup = null;
    target.mDivider = null;
    target.mBtnRaise = null;
    target.mBtnFavorite = null;
    target.mBtnShare = null;
    target.showCodeView = null;
    target.showQrCodeView = null;
    target.showPicIv = null;
    target.webView = null;
    target.errorView = null;
    target.loadingView = null;
    target.close_iv = null;

    // Each anonymous listener captures target. Leaving them attached would keep the activity
    // reachable through its views after unbinding.
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;
    view2131297638.setOnClickListener(null);
    view2131297638 = null;
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131296637.setOnClickListener(null);
    view2131296637 = null;
  }
}
