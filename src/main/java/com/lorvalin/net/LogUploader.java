/*
 * Builds the params and endpoint URLs for stat and crash uploads and passes them to ApiRequest.
 * Stat lines go gzipped on the caller's thread; crash reports go on the pool with their result
 * dropped.
 */
package com.lorvalin.net;

import com.lorvalin.d.UpdateManager;
import com.lorvalin.model.ErrorLogBean;
import com.lorvalin.stats.upload.UploadCallback;
import com.lorvalin.task.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the stat log and crash reports to the API server.
 */
public class LogUploader {

    static String getStatUrl() {
        // The endpoint name is appended to the base URL from UpdateManager as is, so both URLs
        // follow any change to that base.
        return UpdateManager.getApiBaseUrl() + "log.stat.upload";
    }

    static String getCrashUrl() {
        return UpdateManager.getApiBaseUrl() + "log.crash.report";
    }

    /**
     * Uploads a file StatLogger handed over, on the pool; the file is deleted once the upload
     * succeeded.
     */
    public static void uploadFile(String path) {
        if (path != null) {
            TaskExecutor.execute(new UploadFileTask(path));
        }
    }

    /**
     * Posts the decoded log lines on the caller's thread.
     */
    public static void upload(String lines, UploadCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", lines);
        ApiRequest.postGzipped(getStatUrl(), params, new UploadResponseHandler(callback));
    }

    public static Map<String, Object> buildReportParams(String report) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("report", report);
        // Makes postInBackground gzip the body; ApiRequest removes the key before sending.
        params.put("key_need_crypt", true);
        return params;
    }

    /**
     * Posts a crash report built by buildReportParams, in the background.
     */
    public static void upload(ErrorLogBean errorLog, Map<String, Object> params) {
        // The null UploadCallback makes UploadResponseHandler ignore the result, so a failed crash
        // report is neither retried nor signalled.
        ApiRequest.postInBackground(getCrashUrl(), params, new UploadResponseHandler(null));
    }
}
