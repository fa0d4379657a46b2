/*
 * Wires a FavoriteActivity's views and click handlers to its layout, and undoes that wiring in
 * unbind. The constructor finds each required view by id under the source view and stores it in
 * the activity's fields. It attaches debounced click listeners that forward to the activity's
 * reload and back handlers. The two clickable views are also kept in fields so that unbind can
 * detach their listeners, and unbind may run only once per binding.
 */
package com.sh.tlzgh.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class FavoriteActivity_ViewBinding implements Unbinder {
    private FavoriteActivity target;

    private View view2131297442;
    private View view2131296429;

    public FavoriteActivity_ViewBinding(FavoriteActivity target) {
        // With no separate source, the window's decor view is the root searched for every id, so
        // the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public FavoriteActivity_ViewBinding(final FavoriteActivity target, View source) {
        this.target = target;

        View view;
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
        // The reload view is both a field and a click target, so it is fetched untyped once, cast
        // for the field, and reused for the listener.
        view = Utils.findRequiredView(source, R.id.reload, "field 'mReloadView' and method 'onReloadBtnClick'");
        target.mReloadView = Utils.castView(view, R.id.reload, "field 'mReloadView'", TextView.class);
        view2131297442 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReloadBtnClick(p0);
            }
        });
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        view2131296429 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FavoriteActivity target = this.target;
        // The first unbind nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mReloadView = null;
        target.mSwipeRefreshLayout = null;

        view2131297442.setOnClickListener(null);
        view2131297442 = null;
        view2131296429.setOnClickListener(null);
        view2131296429 = null;
    }
}
