/*
 * Runnable that applies the shared FADE_FILTER tint to its LTColorFilterImageView when it runs.
 */
package com.lorvalin.view.filterview;

class ImageFadeInTask implements Runnable {

	final LTColorFilterImageView view;

	ImageFadeInTask(LTColorFilterImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		this.view.setColorFilter(LTColorFilterImageView.FADE_FILTER);
	}
}
