/*
 * Acts as its own ResponseCallback: ApiRequest.post stores the headers and either the body or the
 * status in its fields, and the second run replays them to the real callback.
 */
package com.lorvalin.net;

import com.lorvalin.LTApplication;

import java.util.Map;

/**
 * Runs twice: first on the pool, where it sends the request and keeps the answer, then on the main
 * thread, where it hands the answer to the callback.
 */
final class BackgroundRequest implements Runnable, ResponseCallback {
    final String url;
    final Map<String, Object> params;
    final ResponseCallback callback;

    /**
     * Switches the next run from sending to delivering; it is set before the post, so the
     * main-thread run delivers.
     */
    private boolean answered;
    private Map<String, Object> headers;
    private byte[] body;
    private int state;

    BackgroundRequest(String url, Map<String, Object> params, ResponseCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!answered) {
            // Only a Boolean true under key_need_crypt gzips the body; a missing key or the string
            // "true" sends plain JSON.
            ApiRequest.post(url, params, Boolean.TRUE.equals(params.get("key_need_crypt")), this);
            answered = true;
            LTApplication.postToMainThread(this);
        } else if (body != null) {
            callback.onSuccess(headers, body);
        } else {
            callback.onError(headers, state);
        }
    }

    @Override
    public void onSuccess(Map<String, Object> headers, byte[] body) {
        this.headers = headers;
        this.body = body;
    }

    @Override
    public void onError(Map<String, Object> headers, int state) {
        this.headers = headers;
        this.state = state;
    }
}
