/*
 * Runnable that removes the LTColorFilterView background filter, then clears pendingFade so that
 * nothing is left to cancel.
 */
package com.lorvalin.view.filterview;

class ViewFadeOutTask implements Runnable {

    final LTColorFilterView view;

    ViewFadeOutTask(LTColorFilterView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setColorFilter(null);
        view.pendingFade = null;
    }
}
