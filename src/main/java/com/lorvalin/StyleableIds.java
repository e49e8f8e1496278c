/*
 * Pairs two attribute-id arrays with index constants, so IconTextView_iconHeight = 1 selects that
 * array's second element.
 */
package com.lorvalin;

public final class StyleableIds {
    public static final int ColorFilter_showFade = 0;
    public static final int IconTextView_iconHeight = 1;
    public static final int IconTextView_iconWidth = 0;
    public static final int[] ColorFilter = new int[]{2130771968};
    public static final int[] IconTextView = new int[]{2130771969, 2130771970};
}
