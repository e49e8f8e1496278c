/*
 * Compile-time constants: callers embed the numbers, so changing one needs those callers rebuilt.
 */
package com.lorvalin;

/**
 * Drawable ids looked up by number; values/public.xml pins each one so that R agrees.
 */
public final class DrawableIds {
    public static final int lt_icon_refresh_fail = 2130837505;
    public static final int lt_icon_refresh_success = 2130837506;
    public static final int lt_icon_refreshing = 2130837507;
}
