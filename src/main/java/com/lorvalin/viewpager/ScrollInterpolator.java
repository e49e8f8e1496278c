/*
 * Quintic ease-out curve: f(t) = (t - 1)^5 + 1. For example, f(0) = 0, f(0.5) = 0.96875 and f(1) =
 * 1.
 */
package com.lorvalin.viewpager;

import android.view.animation.Interpolator;

final class ScrollInterpolator implements Interpolator {

    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * (t * t * t * t) + 1.0f;
    }
}
