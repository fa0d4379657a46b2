package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;

/**
 * Stand-in for RollViewPager (com.jude:rollviewpager, not served): a row of dots, the shown
 * page's in its focus look.
 */
abstract class DotsHintView extends LinearLayout implements HintView {

    private Drawable focus;
    private Drawable normal;
    private ImageView[] dots = new ImageView[0];

    DotsHintView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    abstract Drawable makeFocusDrawable();

    abstract Drawable makeNormalDrawable();

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        setGravity(gravity | Gravity.CENTER_VERTICAL);
        if (focus == null) {
            focus = makeFocusDrawable();
            normal = makeNormalDrawable();
        }
        dots = new ImageView[length];
        int gap = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < length; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageDrawable(normal);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(gap, 0, gap, 0);
            addView(dot, lp);
            dots[i] = dot;
        }
    }

    @Override
    public void setCurrent(int current) {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageDrawable(i == current ? focus : normal);
        }
    }
}
