/*
 * Connects MainActionListActivity2's view fields to views found under a root view, and sends
 * clicks on right_tv and back_btn to its onClick. The one-argument constructor uses the window's
 * decor view as the root. unbind clears the fields and listeners, and can be called only once.
 */
package com.sh.tlzgh.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class MainActionListActivity2_ViewBinding implements Unbinder {
    private MainActionListActivity2 target;

    private View rightTvView;
    private View backBtnView;

    public MainActionListActivity2_ViewBinding(MainActionListActivity2 target) {
        // Uses the activity's whole window as the search root.
        this(target, target.getWindow().getDecorView());
    }

    public MainActionListActivity2_ViewBinding(final MainActionListActivity2 target,
            View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type. The
        // description string names the field in that error.
        target.joinRv = Utils.findRequiredViewAsType(source, R.id.subscribe_rv, "field 'joinRv'", RecyclerView.class);
        target.moreRv = Utils.findRequiredViewAsType(source, R.id.all_rv, "field 'moreRv'", RecyclerView.class);
        // right_tv is looked up once, then used both as the rightTv field and as a click target.
        // It is stored in rightTvView so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onClick'");
        target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
        rightTvView = view;
        // DebouncingOnClickListener ignores a click that comes right after another one, so a
        // double tap on the right button toggles edit mode once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.hint_long_click_tv = Utils.findRequiredViewAsType(source, R.id.hint_long_click_tv, "field 'hint_long_click_tv'", TextView.class);
        target.subscribe_line_tv = Utils.findRequiredView(source, R.id.subscribe_line_tv, "field 'subscribe_line_tv'");
        target.show_all_hint_tv = Utils.findRequiredViewAsType(source, R.id.show_all_hint_tv, "field 'show_all_hint_tv'", TextView.class);
        target.show_user_layout = Utils.findRequiredView(source, R.id.show_user_layout, "field 'show_user_layout'");
        target.show_top_hint_tv = Utils.findRequiredViewAsType(source, R.id.show_top_hint_tv, "field 'show_top_hint_tv'", TextView.class);
        target.edit_all_action_rv = Utils.findRequiredViewAsType(source, R.id.edit_all_action_rv, "field 'edit_all_action_rv'", RecyclerView.class);
        // back_btn has no field. It is kept only to attach and later remove the click listener.
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MainActionListActivity2 target = this.target;
        // A second unbind throws because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.joinRv = null;
        target.moreRv = null;
        target.rightTv = null;
        target.hint_long_click_tv = null;
        target.subscribe_line_tv = null;
        target.show_all_hint_tv = null;
        target.show_user_layout = null;
        target.show_top_hint_tv = null;
        target.edit_all_action_rv = null;

        // Listeners are removed so the views no longer hold a reference back to the activity.
        rightTvView.setOnClickListener(null);
        rightTvView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
