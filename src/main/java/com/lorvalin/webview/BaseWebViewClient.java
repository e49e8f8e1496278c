/*
 * Keeps page navigation inside the fragment's WebView and drives the fragment's progress bar on
 * each load. Both page callbacks reach into the fragment's progressHandler and progressBar, so the
 * fragment must have created both before this client is attached.
 */
package com.lorvalin.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the fragment's WebView and drives its progress bar from page start to finish.
 */
public class BaseWebViewClient extends WebViewClient {

    final BrowserFragment browser;

    public BaseWebViewClient(BrowserFragment browser) {
        super();
        this.browser = browser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL into the same view and returning true keeps the link here rather than
        // letting the system hand it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Drops any queued step message with what 0, so progress left over from an earlier page
        // can't move the bar after it is reset to 0.
        browser.progressHandler.removeMessages(0);
        browser.progressBar.setProgress(0);
        browser.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Steps the bar to 100, where ProgressHandler hides it.
        browser.progressHandler.removeMessages(0);
        browser.progressHandler.sendMessage(browser.progressHandler.obtainMessage(0, 100, 0));
    }
}
