/*
 * Mutable record of one pager item's object, position, scrolling flag, offset and width factor.
 */
package com.lorvalin.viewpager;

class ItemInfo {
    Object object;
    int position;
    boolean scrolling;
    float offset;
    float widthFactor;
}
