/*
 * Runnable that clears the colour filter of its LTColorFilterImageView by passing null.
 */
package com.lorvalin.view.filterview;

class ImageFadeOutTask implements Runnable {

	final LTColorFilterImageView view;

	ImageFadeOutTask(LTColorFilterImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		this.view.setColorFilter(null);
	}
}
