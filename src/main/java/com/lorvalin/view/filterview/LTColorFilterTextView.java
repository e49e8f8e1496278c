/*
 * Text view that darkens its background while pressed. Each down, up or cancel replaces any
 * pending fade task with a new one posted through LTApplication. A down posts a fade-in,
 * optionally held back by the tap timeout, and an up or cancel posts a fade-out. The tasks clear
 * pendingFade when they run, so only a task still waiting is removed.
 */
package com.lorvalin.view.filterview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lorvalin.LTApplication;
import com.lorvalin.view.LTTouchTextView;

public class LTColorFilterTextView extends LTTouchTextView {

	protected static final PorterDuffColorFilter FADE_FILTER = new PorterDuffColorFilter(
			0x1B000000, PorterDuff.Mode.SRC_ATOP);

	private boolean fadeDelayEnabled;
	protected Runnable pendingFade;

	public LTColorFilterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LTColorFilterTextView(Context context) {
		super(context);
		init(context);
	}

	protected void init(Context context) {
	}

	public void setShowFadeDelay(boolean enabled) {
		fadeDelayEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super runs first, so LTTouchTextView's drag cancelling does not stop the fade-out from
		// being posted on the up.
		boolean ret = super.onTouchEvent(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setShowFade(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setShowFade(false);
			default:
				break;
		}
		return ret;
	}

	public void setShowFade(boolean showFade) {
		if (pendingFade != null) {
			LTApplication.removeCallbacks(pendingFade);
		}

		int delay = 0;
		if (showFade) {
			pendingFade = new TextFadeInTask(this);
			if (fadeDelayEnabled) {
				// With the delay, an up that arrives before the tap timeout removes the fade-in,
				// so a quick tap shows no tint.
				delay = ViewConfiguration.getTapTimeout();
			}
		} else {
			pendingFade = new TextFadeOutTask(this);
		}

		LTApplication.postDelayed(pendingFade, delay);
	}

	/**
	 * Applies the filter to the background only; a null filter removes the tint, and a view
	 * without a background is left unchanged.
	 */
	public void setColorFilter(PorterDuffColorFilter porterDuffColorFilter) {
		Drawable bk = getBackground();
		if (bk != null) {
			bk.setColorFilter(porterDuffColorFilter);
		}
	}
}
