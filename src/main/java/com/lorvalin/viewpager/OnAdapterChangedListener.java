/*
 * Package-private callback that receives the previous and the new PagerAdapter.
 */
package com.lorvalin.viewpager;

interface OnAdapterChangedListener {
    void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
