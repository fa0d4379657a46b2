package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for RollViewPager (com.jude:rollviewpager, not served): page dots drawn with two
 * drawables, one for the shown page and one for the others.
 */
public class IconHintView extends DotsHintView {

    private final int focusResId;
    private final int normalResId;

    public IconHintView(Context context, int focusResId, int normalResId) {
        super(context);
        this.focusResId = focusResId;
        this.normalResId = normalResId;
    }

    @Override
    Drawable makeFocusDrawable() {
        return getResources().getDrawable(focusResId);
    }

    @Override
    Drawable makeNormalDrawable() {
        return getResources().getDrawable(normalResId);
    }
}
