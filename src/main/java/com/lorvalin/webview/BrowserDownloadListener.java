/*
 * Hands WebView downloads to other apps: every reported download becomes an ACTION_VIEW intent
 * sent through the fragment's context. The user agent, content disposition, MIME type and length
 * are ignored.
 */
package com.lorvalin.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link opens outside the WebView, in whatever app views its URL.
 */
class BrowserDownloadListener implements DownloadListener {

    final BrowserFragment browser;

    BrowserDownloadListener(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        browser.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
