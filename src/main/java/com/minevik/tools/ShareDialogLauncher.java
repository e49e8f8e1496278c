/*
 * Builds a plain-text ACTION_SEND and opens the chooser from the given activity, so unlike
 * ScreenshotEngine's share no new-task flag is added.
 */
package com.minevik.tools;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares the app as text (content, then the download link) through the system chooser.
 */
public class ShareDialogLauncher {

    public static void launch(Activity activity, String title, String content, String downloadUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content + " " + downloadUrl);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
