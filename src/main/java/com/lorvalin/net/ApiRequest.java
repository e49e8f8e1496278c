/*
 * Sends one JSON POST per call and reports through a ResponseCallback. post builds the body from
 * the params map, may gzip it, collects the headers and, on HTTP 200, the whole body, then closes
 * the connection before calling back. postGzipped does this on the calling thread, so it needs a
 * worker thread on Android; postInBackground wraps it in BackgroundRequest, which sends on the
 * TaskExecutor and answers on the main thread.
 */
package com.lorvalin.net;

import com.lorvalin.task.TaskExecutor;
import com.lorvalin.util.GzipUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * POSTs the params as a JSON body. Gzipped requests send the body through GzipUtils.
 */
public class ApiRequest {

    /**
     * Runs on the caller's thread and calls back there; the body is always gzipped.
     */
    public static void postGzipped(String url, Map<String, Object> params, ResponseCallback callback) {
        post(url, params, true, callback);
    }

    /**
     * Runs on the pool and calls back on the main thread; the body is gzipped when params hold
     * key_need_crypt = true.
     */
    public static void postInBackground(String url, Map<String, Object> params, ResponseCallback callback) {
        TaskExecutor.execute(new BackgroundRequest(url, params, callback));
    }

    static void post(String url, Map<String, Object> params, boolean gzipped, ResponseCallback callback) {
        Map<String, Object> headers = new HashMap<String, Object>();
        // Stays -1 unless a response code was read; any exception, even while reading a 200 body,
        // sets it back to -1, so the caller gets onError with -1.
        int status = -1;
        byte[] data = null;
        HttpURLConnection conn = null;
        try {
            JSONObject json = new JSONObject(params);
            // The flag only selects the encoding; it is not sent.
            json.remove("key_need_crypt");
            byte[] body;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // 15000 ms each: up to 15 s to connect and up to 15 s of waiting between reads.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (gzipped) {
                body = GzipUtils.compress(json.toString());
                conn.setRequestProperty("Content-Encoding", "gzip");
            } else {
                body = json.toString().getBytes("UTF-8");
            }
            // Sets Content-Length to the final body size, the compressed size when gzipped, and
            // streams the body without the connection buffering it again.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();

            status = conn.getResponseCode();
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                // The null key is the status line.
                if (entry.getKey() != null) {
                    // getHeaderField keeps only the last value of a header that was sent more than
                    // once.
                    headers.put(entry.getKey(), conn.getHeaderField(entry.getKey()));
                }
            }
            if (status == HttpURLConnection.HTTP_OK) {
                data = readAll(conn.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Called after disconnect and outside the try, so an exception thrown by the callback is
        // not caught here.
        if (status == HttpURLConnection.HTTP_OK) {
            callback.onSuccess(headers, data);
        } else {
            callback.onError(headers, status);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KB chunks until end of stream; a 20 KB body takes at least three reads.
        byte[] buffer = new byte[8 * 1024];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
