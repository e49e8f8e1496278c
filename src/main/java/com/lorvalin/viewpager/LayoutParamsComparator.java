/*
 * Sorts child views so that page views come before decor views, with each group in ascending
 * layout position. For example: a page at 2, then a page at 5, then any decor view. Each view must
 * carry LTViewPager.LayoutParams, or the cast fails.
 */
package com.lorvalin.viewpager;

import android.view.View;

import java.util.Comparator;

/**
 * Used internally by {@link LTViewPager}
 */
class LayoutParamsComparator implements Comparator<View> {
    @Override
    public int compare(View lhs, View rhs) {
        final LTViewPager.LayoutParams lp = (LTViewPager.LayoutParams) lhs.getLayoutParams();
        final LTViewPager.LayoutParams rp = (LTViewPager.LayoutParams) rhs.getLayoutParams();
        if (lp.isDecor != rp.isDecor) {
            return lp.isDecor ? 1 : -1;
        }
        return lp.position - rp.position;
    }
}
