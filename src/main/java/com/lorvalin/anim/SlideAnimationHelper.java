package com.lorvalin.anim;

import android.view.View;

import com.lorvalin.listview.StateCallback;

public class SlideAnimationHelper {

	/**
	 * paddingStart is the start value and paddingTop the end value, passed on for any mode.
	 */
	public static void startSlideAnimation(final View view, int paddingStart,
			int paddingTop, StateCallback callback, int mode) {
		SlideAnimation animation = new SlideAnimation(view, paddingStart,
				paddingTop, mode);
		// Runs for 200 ms.
		animation.setDuration(200);
		animation.setAnimationListener(new SlideAnimationListener(view,
				paddingTop, callback));
		view.startAnimation(animation);
	}
}
