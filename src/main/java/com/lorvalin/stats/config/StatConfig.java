/*
 * StatLogger calls these getters on every logged line, so values may change between calls.
 * getBufferSize goes to BufferedOutputStream, which rejects sizes of zero or less.
 */
package com.lorvalin.stats.config;

import com.lorvalin.stats.upload.Uploader;

/**
 * Settings of StatLogger: codec of the cache file, uploader, write buffer, cache directory and its
 * size limit, and the time between uploads in milliseconds.
 */
public interface StatConfig {

    public Codec getCodec();

    public Uploader getUploader();

    public int getBufferSize();

    public String getCacheDir();

    public long getMaxCacheSize();

    public long getUploadInterval();
}
