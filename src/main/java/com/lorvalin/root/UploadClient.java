/*
 * Calls AppPrefs.getInstance once with LTApplication's context and ignores the returned instance;
 * the class keeps no state.
 */
package com.lorvalin.root;

import com.lorvalin.LTApplication;
import com.lorvalin.prefs.AppPrefs;

/**
 * Prepares the root module before a check: loads the stored perm state with the application
 * context.
 */
public class UploadClient {

    public static void init() {
        AppPrefs.getInstance(LTApplication.getContext());
    }
}
