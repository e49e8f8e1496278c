/*
 * Implementations receive the whole byte array and answer through UploadCallback.
 */
package com.lorvalin.stats.upload;

/**
 * Sends decoded log lines and reports the outcome to the callback.
 */
public interface Uploader {

    public void upload(byte[] data, UploadCallback callback);
}
