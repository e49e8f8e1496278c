/*
 * Also Serializable, so implementations must serialize together with their fields.
 */
package com.lorvalin.dialog;

import android.app.Activity;
import android.app.Dialog;

import java.io.Serializable;

/**
 * Fills the dialog's views and sets their click listeners before it is shown.
 */
public interface DialogView extends Serializable {

    public void onDialogShow(Activity activity, Dialog dialog);
}
