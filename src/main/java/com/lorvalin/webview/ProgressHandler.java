/*
 * Moves the progress bar one step per message toward msg.arg1, re-posting itself until the bar
 * reaches that value; reaching 100 hides the bar.
 */
package com.lorvalin.webview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressHandler extends Handler {

    final BrowserFragment browser;

    ProgressHandler(BrowserFragment browser) {
        super();
        this.browser = browser;
    }

    @Override
    public void handleMessage(Message msg) {
        int step = 8;
        final int curr = browser.progressBar.getProgress();
        final int target = msg.arg1;
        if (curr >= target) {
            if (target >= 100) {
                browser.progressBar.setVisibility(View.GONE);
            }
            return;
        }
        // Below 100 the step is 2. Toward 100, a gap above 60 gives 8, 41 to 60 gives 6, 21 to 40
        // gives 4, and anything else 2. For example, 30 to 100 goes 38, 46, 52.
        if (target >= 100) {
            if (target - curr <= 60) {
                step = target - curr > 40 ? 6 : target - curr > 20 ? 4 : 2;
            }
        } else {
            step = 2;
        }
        browser.progressBar.setProgress(curr + step);
        sendMessage(browser.progressHandler.obtainMessage(0, target, 0));
    }
}
