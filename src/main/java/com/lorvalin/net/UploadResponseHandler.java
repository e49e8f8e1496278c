/*
 * Turns an ApiRequest result into an UploadCallback result. HTTP 200 bodies are parsed as UTF-8
 * JSON for state.code; every other outcome is a failure carrying the HTTP status or -1.
 */
package com.lorvalin.net;

import com.lorvalin.stats.upload.UploadCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * Success when the answer's state.code is 2000000. A null UploadCallback ignores the result.
 */
final class UploadResponseHandler implements ResponseCallback {
    final UploadCallback callback;

    UploadResponseHandler(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Map<String, Object> headers, byte[] body) {
        // Stays 0 when the body is not JSON or lacks state.code, so such an answer counts as a
        // failure with state 0.
        int code = 0;
        try {
            code = new JSONObject(new String(body, "UTF-8")).getJSONObject("state").getInt("code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(code == 2000000, code);
        }
    }

    @Override
    public void onError(Map<String, Object> headers, int state) {
        if (callback != null) {
            callback.onResult(false, state);
        }
    }
}
