package com.lorvalin.root;

/**
 * Answer of RootManager.initPermScheme, delivered on the main thread.
 */
public interface RootCallback {

    /** Root is granted. */
    void onReady();

    /** Root is not granted; message says why. */
    void onDenied(String message);
}
