package com.lorvalin.viewpager;

import android.view.View;

/**
 * Applies a transformation to a page.
 */
public interface PageTransformer {
    /**
     * Apply a property transformation to the given page.
     *
     * @param page        Apply the transformation to this page
     * @param position    Position of page
     */
    public void transformPage(View page, float position);
}
