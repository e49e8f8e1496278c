package com.lorvalin.anim;

import android.view.View;

import com.lorvalin.listview.StateCallback;

public class SlideAnimationHelper {

	/**
	 * The animation runs from startValue to endValue, passed on for any mode.
	 */
	public static void startSlideAnimation(final View view, int startValue,
			int endValue, StateCallback callback, int mode) {
		SlideAnimation animation = new SlideAnimation(view, startValue,
				endValue, mode);
		// Runs for 200 ms.
		animation.setDuration(200);
		animation.setAnimationListener(new SlideAnimationListener(view,
				endValue, callback));
		view.startAnimation(animation);
	}
}
