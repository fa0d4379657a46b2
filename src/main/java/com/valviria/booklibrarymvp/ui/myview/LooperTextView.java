/*
 * Builds one single-line TextView per tip inside a ViewFlipper and lets the flipper cycle through
 * them.
 */
package com.valviria.booklibrarymvp.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of tips one after another, changing every three seconds.
 */
public class LooperTextView extends ViewFlipper {
    private final List<String> tips = new ArrayList<>();
    /**
     * Remembered so that tips added later by setTipList get the colour set earlier.
     */
    private int textColor = 0xff333333;

    public LooperTextView(Context context) {
        this(context, null);
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    public void setTipList(List<String> tipList) {
        // Flipping is stopped before the children are rebuilt. It restarts only for two or more
        // tips, since a single tip has nothing to flip to. A null list clears everything.
        stopFlipping();
        removeAllViews();
        tips.clear();
        if (tipList != null) {
            tips.addAll(tipList);
        }
        for (String tip : tips) {
            TextView textView = new TextView(getContext());
            textView.setText(tip);
            textView.setTextColor(textColor);
            textView.setSingleLine(true);
            addView(textView);
        }
        if (tips.size() > 1) {
            startFlipping();
        }
    }
}
