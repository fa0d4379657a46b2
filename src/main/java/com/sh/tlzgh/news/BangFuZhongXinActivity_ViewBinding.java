/*
 * Wires the back button of BangFuZhongXinActivity to onBackBtnClick through a debouncing click
 * listener, finding the button under the window's decor view; no other views are bound. unbind
 * removes the listener, drops the references, and throws IllegalStateException if it is called a
 * second time.
 */
package com.sh.tlzgh.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class BangFuZhongXinActivity_ViewBinding implements Unbinder {
    private BangFuZhongXinActivity target;

    private View viewBackBtn;

    public BangFuZhongXinActivity_ViewBinding(BangFuZhongXinActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BangFuZhongXinActivity_ViewBinding(final BangFuZhongXinActivity target, View source) {
        this.target = target;

        View view;
        // The message names the target method, so a missing back_btn id is reported against
        // onBackBtnClick.
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        viewBackBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local first lets the guard detect a second unbind while this.target
        // is cleared.
        BangFuZhongXinActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        viewBackBtn.setOnClickListener(null);
        viewBackBtn = null;
    }
}
