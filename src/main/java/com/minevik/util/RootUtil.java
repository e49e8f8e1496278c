/*
 * Static root check delegated to RootManager, same as ModifierConfig.isActivated.
 */
package com.minevik.util;

import com.lorvalin.root.RootManager;

public class RootUtil {

    /** RootManager's check: the last su attempt gave root. */
    public static boolean hasRoot() {
        return RootManager.isRootEnabled();
    }
}
