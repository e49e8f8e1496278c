/*
 * Dialog button listener whose click does nothing, so pressing its button only brings the dialog's
 * standard dismissal.
 */
package com.lorvalin.webview;

import android.content.DialogInterface;

class NoopClickListener implements DialogInterface.OnClickListener {

    final BrowserChromeClient chromeClient;

    NoopClickListener(BrowserChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {

    }
}
