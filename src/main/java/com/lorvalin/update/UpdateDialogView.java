/*
 * UpdateHandler creates this with the update bean. onDialogShow fills the title, the text and both
 * buttons, and keeps the dialog for onClick, so clicks work only after it has run. Both fields are
 * transient: the object is stored as a Serializable, and any real serialization would bring them
 * back as null. Every button click closes the dialog.
 */
package com.lorvalin.update;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lorvalin.StringIds;
import com.lorvalin.ViewIds;
import com.lorvalin.d.UpdateManager;
import com.lorvalin.dialog.DialogView;
import com.lorvalin.model.AppUpdateBean;

/**
 * Title, the version's description, cancel (left) and update (right), which starts the download.
 */
final class UpdateDialogView implements DialogView, View.OnClickListener {
    final transient AppUpdateBean updateInfo;
    private transient Dialog dialog;

    UpdateDialogView(AppUpdateBean updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public void onDialogShow(Activity activity, Dialog dialog) {
        // onClick needs this reference, and only onDialogShow sets it.
        this.dialog = dialog;
        ((TextView) dialog.findViewById(ViewIds.pp_dialog_tv_title)).setText(StringIds.lt_text_soft_update);
        ((TextView) dialog.findViewById(ViewIds.pp_dialog_tv_content)).setText(updateInfo.updateDes);
        TextView cancel = (TextView) dialog.findViewById(ViewIds.pp_dialog_btn_left);
        cancel.setText(StringIds.lt_text_cancel);
        cancel.setOnClickListener(this);
        TextView update = (TextView) dialog.findViewById(ViewIds.pp_dialog_btn_right);
        update.setText(StringIds.lt_text_update);
        update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the right button passes the bean to UpdateManager.downloadApk; the left button just
        // falls through to dismiss.
        if (v.getId() == ViewIds.pp_dialog_btn_right) {
            UpdateManager.downloadApk(updateInfo);
        }
        // Runs after the download call, so the dialog closes on either button.
        dialog.dismiss();
    }
}
