/*
 * An Uploader calls this with the outcome of one upload; read state together with success.
 */
package com.lorvalin.stats.upload;

/**
 * success is true once the server took the lines; state is the server's state code, the HTTP
 * status on an HTTP error, -1 when no answer came, or 0 when nothing was sent.
 */
public interface UploadCallback {

    public void onResult(boolean success, int state);
}
