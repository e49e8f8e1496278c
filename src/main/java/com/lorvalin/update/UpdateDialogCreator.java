/*
 * Builds an untitled Dialog with the layout whose views UpdateDialogView fills in; UpdateHandler
 * passes an instance to LTDialogActivity through shared data.
 */
package com.lorvalin.update;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.lorvalin.LayoutIds;
import com.lorvalin.dialog.DialogCreator;

final class UpdateDialogCreator implements DialogCreator {

    @Override
    public Dialog createDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        // The Android window API requires requestWindowFeature before setContentView, so this
        // order must stay.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.lt_dialog_model);
        return dialog;
    }
}
