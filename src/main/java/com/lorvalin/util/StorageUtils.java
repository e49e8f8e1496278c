/*
 * Reads Environment's external storage state.
 */
package com.lorvalin.util;

import android.os.Environment;

public class StorageUtils {

    /**
     * The external storage root without a trailing separator, or null when it is not mounted.
     */
    public static String getRootDirPath() {
        // Only MEDIA_MOUNTED counts; storage mounted read-only also gives null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }
}
