/*
 * Implemented by callers of the update check; AutoUpdateCallback is one of them and forwards found
 * updates to UpdateHandler.
 */
package com.lorvalin.callback;

import com.lorvalin.model.AppUpdateBean;

/**
 * Update check result, called on the main thread: onUpdateFound when a newer version was found,
 * onNoUpdate when there is none or the check failed.
 */
public interface Callback {

    public void onUpdateFound(AppUpdateBean updateInfo);

    public void onNoUpdate();
}
