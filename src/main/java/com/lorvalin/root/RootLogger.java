package com.lorvalin.root;

/**
 * Answer of RootManager.initPermScheme, delivered on the main thread.
 */
public interface RootLogger {

    /** Root is granted. */
    void onReady();

    /** Root is not granted; message says why. */
    void onLog(String message);
}
