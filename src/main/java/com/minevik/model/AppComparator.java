/*
 * Comparator base that casts both operands to AppComparator and delegates to compareItems, which
 * ranks every pair as equal unless a subclass overrides it.
 */
package com.minevik.model;

import java.util.Comparator;

/**
 * 对比基类，默认各项相等
 */
public class AppComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((AppComparator) lhs, (AppComparator) rhs);
    }

    public int compareItems(AppComparator lhs, AppComparator rhs) {
        return 0;
    }

}
