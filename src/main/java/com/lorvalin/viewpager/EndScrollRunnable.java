package com.lorvalin.viewpager;

/**
 * Used internally by {@link LTViewPager}
 */
class EndScrollRunnable implements Runnable {
    final LTViewPager pager;

    EndScrollRunnable(LTViewPager viewPager) {
        this.pager = viewPager;
    }

    /**
     * Sets the idle scroll state before populate, so populate runs with the new state already
     * applied.
     */
    public void run() {
        pager.setScrollState(LTViewPager.SCROLL_STATE_IDLE);
        pager.populate();
    }
}
