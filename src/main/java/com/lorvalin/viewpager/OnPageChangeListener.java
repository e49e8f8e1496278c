/*
 * Callbacks for a pager's scroll progress, page selection and scroll-state changes.
 */
package com.lorvalin.viewpager;

public interface OnPageChangeListener {
    void onPageScrolled(int position, float offset, int offsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
