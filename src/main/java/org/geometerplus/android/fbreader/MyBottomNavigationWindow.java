/*
 * LinearLayout for a bottom bar. show slides it up from one view height below its place into
 * position. hide slides it down by its height and makes it GONE when that animation ends. Both
 * methods post their work to the view's message queue, so they may be called from any thread.
 * onTouchEvent consumes every touch on the bar.
 */
package org.geometerplus.android.fbreader;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class MyBottomNavigationWindow extends LinearLayout {

	private Animator myShowHideAnimator;

	public MyBottomNavigationWindow(Context context) {
		super(context);
	}

	public MyBottomNavigationWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyBottomNavigationWindow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void show() {
		post(new Runnable() {
			public void run() {
				setVisibility(VISIBLE);
				// The animation is posted again after the view becomes VISIBLE, so getHeight() is
				// read on a later pass of the queue rather than right after the visibility change.
				MyBottomNavigationWindow.this.post(new Runnable() {
					public void run() {
						// Starts one view height below (offset getHeight()) and ends at its
						// laid-out position (0), in 200 ms.
						TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, getHeight(), 0);
						translateAnimation.setDuration(200);
						// fillAfter keeps the final offset 0 once the animation finishes.
						translateAnimation.setFillAfter(true);
						startAnimation(translateAnimation);
					}
				});
			}
		});
	}

	public void hide() {
		post(new Runnable() {
			public void run() {
				// Posted twice, like show(), so calls keep their order.
				MyBottomNavigationWindow.this.post(new Runnable() {
					public void run() {
						TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, getHeight());
						translateAnimation.setDuration(200);
						startAnimation(translateAnimation);

						translateAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// The view turns GONE only here, after the 200 ms slide, so the
								// bar stays visible while it moves out.
								setVisibility(GONE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
					}
				});
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes all touches on the bar, including empty space, so they don't
		// fall through to views below.
		return true;
	}
}
