/*
 * Single-method predicate that decides from an int key code alone whether to accept it.
 */
package com.lorvalin.event;

public interface KeyCodeFilter {
    boolean accept(int keyCode);
}
