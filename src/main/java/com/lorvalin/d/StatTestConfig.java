/*
 * Supplies the stats settings: a new XorTransform codec and a new StatUploader on each call, fixed
 * sizes and interval, and a cache directory stat_test/ under the app's files directory.
 */
package com.lorvalin.d;

import android.content.Context;

import com.lorvalin.stats.config.Codec;
import com.lorvalin.stats.config.StatConfig;
import com.lorvalin.stats.upload.Uploader;

import java.io.File;

public class StatTestConfig implements StatConfig {

    private String cacheDir;

    public StatTestConfig(Context ctx) {
        File dir = ctx.getFilesDir();
        // If getFilesDir returns null, cacheDir stays null and getCacheDir returns null.
        if (dir != null) {
            cacheDir = dir.getAbsolutePath() + "/stat_test/";
        }
    }

    @Override
    public Codec getCodec() {
        return new XorTransform();
    }

    @Override
    public Uploader getUploader() {
        return new StatUploader();
    }

    @Override
    public int getBufferSize() {
        return 10240;
    }

    @Override
    public String getCacheDir() {
        return cacheDir;
    }

    @Override
    public long getMaxCacheSize() {
        // 100 * 1024 = 102400.
        return 100 * 1024;
    }

    @Override
    public long getUploadInterval() {
        // 5 * 1000 = 5000.
        return 5 * 1000;
    }
}
