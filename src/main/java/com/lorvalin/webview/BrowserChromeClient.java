/*
 * Routes the page's JavaScript alert and confirm calls to native dialogs built by
 * BrowserFragment.showDialog. It also feeds load progress to the fragment's progress handler,
 * which animates the bar.
 */
package com.lorvalin.webview;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorvalin.StringIds;

public class BrowserChromeClient extends WebChromeClient {

    final BrowserFragment browser;

    public BrowserChromeClient(BrowserFragment browser) {
        super();
        this.browser = browser;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Non-cancelable, with only an OK button (cancel text -1), so the page waits until OK
        // confirms the result. Returning true keeps the WebView from showing its own dialog.
        this.browser.showDialog(browser.getString(StringIds.lt_dialog_prompt), message, false, null,
                StringIds.lt_text_ok,
                new ConfirmClickListener(this, result), -1, null);
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        this.browser.showDialog(browser.getString(StringIds.lt_text_exit), message, false, null,
                StringIds.lt_text_ok,
                new ConfirmClickListener(this, result), StringIds.lt_text_cancel,
                new CancelClickListener(this, result));
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Dropping queued messages first makes the newest value the only target. For example, 30
        // then 70 leaves a single chain heading for 70.
        this.browser.progressHandler.removeMessages(0);
        this.browser.progressHandler.sendMessage(browser.progressHandler.obtainMessage(0, newProgress, 0));
    }
}
