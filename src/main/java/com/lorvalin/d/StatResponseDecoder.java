package com.lorvalin.d;

import com.lorvalin.net.LogUploader;
import com.lorvalin.stats.upload.UploadCallback;
import com.lorvalin.stats.upload.Uploader;

public class StatResponseDecoder implements Uploader {

    @Override
    public void upload(byte[] data, UploadCallback callback) {
        String tmp = null;
        try {
            tmp = new String(data);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(false, 0);
            }
            return;
        }

        LogUploader.upload(tmp, callback);
    }
}
