/*
 * Passes a dialog creator and a dialog view to LTDialogActivity through a Bundle stored with
 * LTApplication.setSharedData, not as intent extras. The data is stored before the activity is
 * started.
 */
package com.lorvalin.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvalin.LTApplication;
import com.lorvalin.activity.LTDialogActivity;
import com.lorvalin.model.AppUpdateBean;

/**
 * Shows the library's update prompt through LTDialogActivity.
 */
public class UpdateHandler {

    public static void handleUpdate(AppUpdateBean updateInfo, Context context, boolean auto) {
        Bundle data = new Bundle();
        // The keys "PPIDialogCreator" and "PPIDialogView" must match whatever reads the shared
        // Bundle.
        data.putSerializable("PPIDialogCreator", new UpdateDialogCreator());
        data.putSerializable("PPIDialogView", new UpdateDialogView(updateInfo));
        LTApplication.setSharedData(data);

        Intent intent = new Intent(context, LTDialogActivity.class);
        // Needed because context may not be an Activity; starting an activity from another kind of
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
