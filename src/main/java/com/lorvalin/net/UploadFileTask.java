/*
 * Runs on the TaskExecutor pool and needs StatLogger to be set up, since a null config ends the
 * run without touching the file. As its own UploadCallback it deletes the file only when the
 * uploader reports success; any failure leaves the file for a later hand-over.
 */
package com.lorvalin.net;

import com.lorvalin.stats.StatLogger;
import com.lorvalin.stats.config.StatConfig;
import com.lorvalin.stats.upload.UploadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads and decodes the stat file, hands it to the config's Uploader and deletes the file once
 * the upload succeeded.
 */
final class UploadFileTask implements Runnable, UploadCallback {
    final File file;

    UploadFileTask(String path) {
        this.file = new File(path);
    }

    @Override
    public void run() {
        // One upload at a time, so a file handed over twice is sent once.
        synchronized (UploadFileTask.class) {
            upload();
        }
    }

    private void upload() {
        StatConfig config = StatLogger.getConfig();
        if (config == null || !file.exists()) {
            return;
        }
        // The array is sized from the file length, and the loop keeps reading until the array is
        // full, since one read may return fewer bytes.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n == -1) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read error returns before decoding, so the file is kept.
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        config.getCodec().decode(data);
        config.getUploader().upload(data, this);
    }

    @Override
    public void onResult(boolean success, int state) {
        if (success) {
            file.delete();
        }
    }
}
