/*
 * Listener interface of three argument-less callbacks: onStart, onStop and onReset.
 */
package com.lorvalin.receiver;

public interface StateListener {
    void onStart();

    void onStop();

    void onReset();
}
