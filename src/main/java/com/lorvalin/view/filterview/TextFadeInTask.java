/*
 * Runnable that tints its text view's background with FADE_FILTER and then clears the view's
 * pendingFade marker.
 */
package com.lorvalin.view.filterview;

class TextFadeInTask implements Runnable {

	final LTColorFilterTextView view;

	TextFadeInTask(LTColorFilterTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setColorFilter(LTColorFilterTextView.FADE_FILTER);
		view.pendingFade = null;
	}
}
