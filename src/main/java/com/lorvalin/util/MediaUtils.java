/*
 * Passes one path, no MIME type and no completion listener, so the caller is not told when the
 * scan ends.
 */
package com.lorvalin.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaUtils {

    /**
     * Adds the file to the media store.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
