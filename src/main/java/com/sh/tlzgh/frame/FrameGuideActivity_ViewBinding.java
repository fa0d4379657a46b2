/*
 * Looks up the guide pager by id in the given root, or in the window's decor view, and stores it
 * in FrameGuideActivity; unbind clears that field once and throws if called again.
 */
package com.sh.tlzgh.frame;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sh.tlzgh.R;

public class FrameGuideActivity_ViewBinding implements Unbinder {
    private FrameGuideActivity target;

    public FrameGuideActivity_ViewBinding(FrameGuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FrameGuideActivity_ViewBinding(FrameGuideActivity target, View source) {
        this.target = target;

        // This throws if the layout has no ViewPager with this id.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        FrameGuideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
    }
}
