/*
 * LinearLayout used as the speech menu panel. show and hide post a visibility change to the view's
 * queue, with no animation, so they may be called from any thread. onTouchEvent consumes every
 * touch, so taps on the panel don't reach the page below.
 */
package org.geometerplus.android.fbreader;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ReadMenuWindow extends LinearLayout {
	private Animator myShowHideAnimator;

	public ReadMenuWindow(Context context) {
		super(context);
	}

	public ReadMenuWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReadMenuWindow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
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
				// Sets GONE at once, with no slide as in the navigation bars.
				setVisibility(GONE);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
