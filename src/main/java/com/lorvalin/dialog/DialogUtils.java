/*
 * Ties a DialogCreator and a DialogView to an activity that exists to host a single dialog.
 */
package com.lorvalin.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Shows a dialog over its activity; closing the dialog finishes the activity.
 */
public class DialogUtils {

    public static void showDialog(Activity activity, DialogCreator creator, DialogView view) {
        // Nothing pending, e.g. onNewIntent after the data was taken.
        if (creator == null || view == null) {
            return;
        }
        Dialog dialog = creator.createDialog(activity);
        // The listener is set before show, so even an immediate dismiss finishes the activity.
        dialog.setOnDismissListener(new DialogDismissListener(activity));
        // Views are filled before show, so the dialog never appears empty.
        view.onDialogShow(activity, dialog);
        dialog.show();
    }
}
