/*
 * Config values kept by ConfigStore. The file path is built from the app settings on each call and
 * is never reset, and the file is not kept in internal storage. put and saveConfigContent only
 * delegate to ConfigStore and return its result.
 */
package com.lorvalin.util;

import com.lorvalin.LTApplication;
import com.lorvalin.model.KeyValueBean;

import java.util.List;

/**
 * The server's config values, kept in the settings' config file under their base dir.
 */
public class Prefs extends ConfigStore {

    private static Prefs instance;

    private Prefs() {
        super();
    }

    /**
     * Lazily creates the single instance and checks again under the class lock, so two threads on
     * a first call do not build two.
     */
    public static Prefs getInstance() {
        if (instance == null) {
            synchronized (Prefs.class) {
                if (instance == null) {
                    instance = new Prefs();
                }
            }
        }
        return instance;
    }

    public boolean put(String key, String value) {
        return putString(key, value);
    }

    /**
     * Stores the key/values the config list returned.
     */
    public boolean saveConfigContent(List<KeyValueBean> content) {
        return putEntries(content);
    }

    @Override
    protected boolean useInternalStorage() {
        return false;
    }

    @Override
    protected boolean needsReset() {
        return false;
    }

    @Override
    protected String getFileName() {
        // Base dir and file name are joined without a separator, so the base dir needs its own
        // trailing one: "/sdcard/x/" plus "cfg" gives "/sdcard/x/cfg".
        return LTApplication.getInstance().getAppSettings().getBaseDir()
                + LTApplication.getInstance().getAppSettings().getConfigFileName();
    }
}
