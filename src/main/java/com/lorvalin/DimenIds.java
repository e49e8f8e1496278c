/*
 * A compile-time constant, inlined into callers when they compile.
 */
package com.lorvalin;

/**
 * Dimension ids looked up by number; values/public.xml pins each one so that R agrees.
 */
public final class DimenIds {
    public static final int lt_listview_header_height = 2131165184;
}
