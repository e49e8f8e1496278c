/*
 * Compile-time int constants, so callers get the numbers inlined; a changed id takes effect only
 * once those callers are recompiled.
 */
package com.lorvalin;

/**
 * Anim ids looked up by number; values/public.xml pins each one so that R agrees.
 */
public final class AnimRes {
    public static final int lt_activity_close_enter = 2130968576;
    public static final int lt_activity_close_exit = 2130968577;
    public static final int lt_activity_open_enter = 2130968578;
    public static final int lt_activity_open_exit = 2130968579;
}
