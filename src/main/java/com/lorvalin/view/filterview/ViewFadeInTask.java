/*
 * Runnable that sets FADE_FILTER on its LTColorFilterView's background, then clears pendingFade so
 * that nothing is left to cancel.
 */
package com.lorvalin.view.filterview;

class ViewFadeInTask implements Runnable {

    final LTColorFilterView view;

    ViewFadeInTask(LTColorFilterView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setColorFilter(LTColorFilterView.FADE_FILTER);
        view.pendingFade = null;
    }
}
