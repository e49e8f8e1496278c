/*
 * Single no-argument callback; RefreshHeader hands instances to SlideAnimationHelper with each
 * header slide.
 */
package com.lorvalin.listview;

public interface StateCallback {
    void onStateChange();
}
