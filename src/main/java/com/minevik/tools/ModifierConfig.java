/*
 * Static read-only lookups of the modifier setup, both delegated: root state goes to RootManager
 * and the target package to the shared Prefs store.
 */
package com.minevik.tools;

import com.lorvalin.root.RootManager;
import com.lorvalin.util.Prefs;

/**
 * What the modifier is set up with: root and the target package.
 */
public class ModifierConfig {

    /**
     * True when root is known to be granted (stored by RootManager).
     */
    public static boolean isActivated() {
        return RootManager.isRootEnabled();
    }

    /**
     * The target package named by the config key "key_current_package", or null.
     */
    public static String getCurrentPackage() {
        return Prefs.getInstance().getString("key_current_package", null);
    }
}
