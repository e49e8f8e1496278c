/*
 * Finishes a slide by setting the view's top padding to the given value, clearing the animation
 * and then notifying the optional StateCallback.
 */
package com.lorvalin.anim;

import android.view.View;
import android.view.animation.Animation;

import com.lorvalin.listview.StateCallback;

final class SlideAnimationListener implements Animation.AnimationListener {
    final View view;
    final int paddingTop;
    final StateCallback callback;

    SlideAnimationListener(View view, int paddingTop, StateCallback callback) {
        this.view = view;
        this.paddingTop = paddingTop;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation a) {

    }

    @Override
    public void onAnimationRepeat(Animation a) {

    }

    @Override
    public void onAnimationEnd(Animation a) {
        // SlideAnimationHelper passes endValue here, so the top padding ends at the target
        // whatever mode was animated.
        view.setPadding(0, paddingTop, 0, 0);
        view.clearAnimation();
        if (callback != null) {
            callback.onStateChange();
        }
    }
}
