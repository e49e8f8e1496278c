/*
 * Uploader that turns the stat bytes into text and sends them through LogUploader on the calling
 * thread; the callback may be null.
 */
package com.lorvalin.d;

import com.lorvalin.net.LogUploader;
import com.lorvalin.stats.upload.UploadCallback;
import com.lorvalin.stats.upload.Uploader;

public class StatUploader implements Uploader {

    @Override
    public void upload(byte[] data, UploadCallback callback) {
        String lines = null;
        try {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            lines = new String(data);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(false, 0);
            }
            return;
        }

        LogUploader.upload(lines, callback);
    }
}
