/*
 * Forwards both adapter change and invalidation to pager.dataSetChanged. This lets a
 * PagerAdapter's notifyDataSetChanged re-sync the registered pager.
 */
package com.lorvalin.viewpager;

import android.database.DataSetObserver;

/**
 * Used internally by {@link LTViewPager}
 */
class PagerDataSetObserver extends DataSetObserver {
    final LTViewPager pager;

    PagerDataSetObserver(LTViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public void onChanged() {
        pager.dataSetChanged();
    }

    @Override
    public void onInvalidated() {
        pager.dataSetChanged();
    }
}
