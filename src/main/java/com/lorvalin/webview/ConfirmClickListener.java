/*
 * Positive-button listener for JavaScript alert and confirm dialogs. Pressing it confirms the held
 * JsResult, which lets alert() return and makes confirm() return true.
 */
package com.lorvalin.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final BrowserChromeClient chromeClient;

    final JsResult result;

    ConfirmClickListener(BrowserChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        result.confirm();
    }
}
