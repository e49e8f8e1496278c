/*
 * Extends Serializable, so every implementation and each field it holds must be serializable too.
 */
package com.lorvalin.dialog;

import android.app.Activity;
import android.app.Dialog;

import java.io.Serializable;

/**
 * Makes the dialog LTDialogActivity shows.
 */
public interface DialogCreator extends Serializable {

    public Dialog createDialog(Activity activity);
}
