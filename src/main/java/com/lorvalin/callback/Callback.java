package com.lorvalin.callback;

import com.lorvalin.model.AppUpdateBean;

/**
 * Update check result, called on the main thread: onEvent when a newer version was found, onStart
 * when there is none or the check failed.
 */
public interface Callback {

    public void onEvent(AppUpdateBean updateInfo);

    public void onStart();
}
