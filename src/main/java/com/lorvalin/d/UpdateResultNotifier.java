/*
 * Carries one update-check result to the main thread, where run calls exactly one listener method.
 */
package com.lorvalin.d;

import com.lorvalin.callback.Callback;
import com.lorvalin.model.AppUpdateBean;

final class UpdateResultNotifier implements Runnable {
    final Callback         listener;
    final boolean          hasUpdate;
    final AppUpdateBean updateInfo;

    UpdateResultNotifier(boolean hasUpdate, Callback listener, AppUpdateBean updateInfo) {
        this.hasUpdate = hasUpdate;
        this.listener = listener;
        this.updateInfo = updateInfo;
    }

    @Override
    public void run() {
        // hasUpdate picks onUpdateFound with the parsed bean or onNoUpdate; notifyResult only
        // posts non-null listeners.
        if (hasUpdate) {
            this.listener.onUpdateFound(updateInfo);
        } else {
            this.listener.onNoUpdate();
        }
    }
}
