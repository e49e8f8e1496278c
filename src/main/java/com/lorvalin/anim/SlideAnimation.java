/*
 * Animation that moves a view by interpolating an integer between startValue and endValue on each
 * frame, applied as layout height (mode 2), top padding (mode 1) or vertical scroll offset (mode
 * 3).
 */
package com.lorvalin.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SlideAnimation extends Animation {
	protected ViewGroup.LayoutParams layoutParams;
	protected View view;
	protected int startValue;
	protected int endValue;
	protected int mode;
	protected AnimationListener listener;
	protected boolean started = false;
	protected boolean ended = false;
	public SlideAnimation(View view, int startValue, int endValue, int mode) {
		this.view = view;
		this.startValue = startValue;
		this.endValue = endValue;
		this.mode = mode;
		// In height mode the view gets the start height at construction, before the first frame
		// runs.
		if (mode == 2) {
			layoutParams = view.getLayoutParams();
			layoutParams.height = startValue;
		}
	}
	
	@Override
	protected void applyTransformation(float percent, Transformation transformation) {
		// Frames are applied only after a frame at exactly 0 has been seen and until a frame at
		// exactly 1 has run; start and end go to this class's own listener field, not the one set
		// through setAnimationListener.
		if (percent == 0 && !started) {
			started = true;
			if (listener != null) {
				listener.onAnimationStart(this);
			}
		}
		if (started && !ended) {
			if (mode == 2) {
				// Example: start 0, end 200, percent 0.25 gives 0 + (int)(200 * 0.25) = 50.
				layoutParams.height = startValue + (int) ((endValue - startValue) * percent);
				view.requestLayout();
			} else if (mode == 1) {
				view.setPadding(0, startValue + (int) ((endValue - startValue) * percent), 0, 0);
			} else if (mode == 3) {
				view.scrollTo(0, startValue + (int) ((endValue - startValue) * percent));
			}
		}
		if (percent == 1 && !ended) {
			ended = true;
			if (listener != null) {
				listener.onAnimationEnd(this);
			}
		}
	}

}
