/*
 * A compile-time constant, inlined into callers when they compile.
 */
package com.lorvalin;

/**
 * Colour ids looked up by number; values/public.xml pins each one so that R agrees.
 */
public final class ColorIds {
    public static final int lt_font_green_0bca97 = 2131099650;
}
