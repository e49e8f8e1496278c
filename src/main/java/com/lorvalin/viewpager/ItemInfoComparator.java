/*
 * Orders ItemInfo entries by ascending position; for example, position 2 sorts before position 5.
 */
package com.lorvalin.viewpager;

import java.util.Comparator;

final class ItemInfoComparator implements Comparator<ItemInfo> {
    @Override
    public int compare(ItemInfo lhs, ItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}
