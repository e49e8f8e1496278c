/*
 * Runs after the delay set in BrowserFragment.onDestroy. It removes the WebView's children,
 * destroys it and clears the field, and does nothing if the field is already null.
 */
package com.lorvalin.webview;

class WebViewDestroyTask implements Runnable {

    final BrowserFragment browser;

    WebViewDestroyTask(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public void run() {
        if (browser.webView != null) {
            browser.webView.removeAllViews();
            browser.webView.destroy();
            browser.webView = null;
        }
    }
}
