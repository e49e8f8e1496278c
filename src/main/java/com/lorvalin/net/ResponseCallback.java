/*
 * ApiRequest.post calls exactly one of these methods, once per request, after the connection is
 * closed; the headers may be empty on failure.
 */
package com.lorvalin.net;

import java.util.Map;

/**
 * Result of an ApiRequest: onSuccess on HTTP 200 with the response headers and body, otherwise
 * onError with the HTTP status, or -1 when no answer came.
 */
public interface ResponseCallback {

    public void onSuccess(Map<String, Object> headers, byte[] body);

    public void onError(Map<String, Object> headers, int state);
}
