package org.geometerplus.android.fbreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): the panel a popup is inflated
 * into. show() and hide() post the visibility change to the UI thread; touches stay on the panel.
 */
public class SimplePopupWindow extends LinearLayout {
    public SimplePopupWindow(Context context) {
        super(context);
    }

    public SimplePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        post(new Runnable() {
            public void run() {
                setVisibility(VISIBLE);
            }
        });
    }

    public void hide() {
        post(new Runnable() {
            public void run() {
                setVisibility(GONE);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
