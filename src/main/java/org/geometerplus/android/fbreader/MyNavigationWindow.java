/*
 * LinearLayout for a top bar, the mirror of the bottom bar. show slides it down from one view
 * height above its place. hide slides it up by its height and sets it GONE when the animation
 * ends. Both post their work to the view's queue, so they may be called from any thread. Every
 * touch on the bar is consumed.
 */
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class MyNavigationWindow extends LinearLayout {
	public MyNavigationWindow(Context context) {
		super(context);
	}

	public MyNavigationWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyNavigationWindow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void show() {
		post(new Runnable() {
			public void run() {
				setVisibility(VISIBLE);
				// Posted again after becoming VISIBLE, so getHeight() is read on a later pass of
				// the queue.
				MyNavigationWindow.this.post(new Runnable() {
					public void run() {
						// The negative start offset (-getHeight()) places the bar fully above its
						// position, then moves it to 0 in 200 ms.
						TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, - getHeight(), 0);
						translateAnimation.setDuration(200);
						// Keeps the bar at offset 0 after the animation ends.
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
				MyNavigationWindow.this.post(new Runnable() {
					public void run() {
						TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, - getHeight());
						translateAnimation.setDuration(200);
						startAnimation(translateAnimation);

						translateAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// Sets GONE only after the 200 ms upward slide has finished.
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
		// Consumes touches on the bar so they don't reach the page beneath.
		return true;
	}

}
