package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for RollViewPager (com.jude:rollviewpager, not served): round page dots in two
 * colours, one for the shown page and one for the others.
 */
public class ColorPointHintView extends DotsHintView {

    private final int focusColor;
    private final int normalColor;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    private Drawable dot(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        d.setSize(size, size);
        return d;
    }

    @Override
    Drawable makeFocusDrawable() {
        return dot(focusColor);
    }

    @Override
    Drawable makeNormalDrawable() {
        return dot(normalColor);
    }
}
