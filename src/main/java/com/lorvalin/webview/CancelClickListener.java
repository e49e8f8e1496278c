/*
 * Negative-button listener for a JavaScript confirm dialog. Pressing it cancels the held JsResult,
 * so the page's confirm() returns false.
 */
package com.lorvalin.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class CancelClickListener implements DialogInterface.OnClickListener {

    final BrowserChromeClient chromeClient;

    final JsResult result;

    CancelClickListener(BrowserChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        result.cancel();
    }
}
