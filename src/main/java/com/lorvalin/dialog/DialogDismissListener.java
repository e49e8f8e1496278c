/*
 * Finishes the activity however its dialog is dismissed, so the host activity never stays open
 * without the dialog.
 */
package com.lorvalin.dialog;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final Activity activity;

    DialogDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
