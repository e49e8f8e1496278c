/*
 * Reports an LTViewPager to accessibility services and carries out their scroll requests. Events
 * and node info both carry LTViewPager's class name and a scrollable flag. The flag is true only
 * when there is an adapter with more than one page. Node info offers forward and backward actions
 * only in the directions the pager can currently scroll. Performing one of those actions moves
 * currentItem by exactly one page through setCurrentItem.
 */
package com.lorvalin.viewpager;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Used internally by {@link LTViewPager}
 */
class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {

    final LTViewPager pager;

    PagerAccessibilityDelegate(LTViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // The reported class name is LTViewPager's, whatever the host view's runtime class is.
        event.setClassName(LTViewPager.class.getName());
        final AccessibilityRecordCompat recordCompat = AccessibilityEventCompat.asRecord(event);
        recordCompat.setScrollable(isScrollable());
        // The item range is filled only for scroll events when an adapter is set. From and to are
        // both currentItem, so being on page 3 reports the range 3 to 3.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED && pager.adapter != null) {
            recordCompat.setItemCount(pager.adapter.getCount());
            recordCompat.setFromIndex(pager.currentItem);
            recordCompat.setToIndex(pager.currentItem);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(LTViewPager.class.getName());
        info.setScrollable(isScrollable());
        // Direction 1 pairs with the forward action, which moves to currentItem + 1 in
        // performAccessibilityAction. Direction -1 pairs with backward.
        if (pager.canScrollHorizontally(1)) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
        if (pager.canScrollHorizontally(-1)) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Actions that the base delegate handles take precedence; only unhandled actions reach the
        // switch below.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD: {
                // The scroll check is repeated here because the action can arrive after the node
                // info was built. If the pager cannot scroll that way, the method returns false
                // and currentItem stays unchanged.
                if (pager.canScrollHorizontally(1)) {
                    pager.setCurrentItem(pager.currentItem + 1);
                    return true;
                }
            }
                return false;
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
                if (pager.canScrollHorizontally(-1)) {
                    pager.setCurrentItem(pager.currentItem - 1);
                    return true;
                }
            }
                return false;
        }
        return false;
    }

    private boolean isScrollable() {
        // No adapter, zero pages or one page all count as not scrollable; two pages are enough.
        return pager.adapter != null && pager.adapter.getCount() > 1;
    }
}
