/*
 * Runnable that removes the text view's background filter and then clears its pendingFade field.
 */
package com.lorvalin.view.filterview;

class TextFadeOutTask implements Runnable {

	final LTColorFilterTextView view;

	TextFadeOutTask(LTColorFilterTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setColorFilter(null);
		view.pendingFade = null;
	}
}
