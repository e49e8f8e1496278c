/*
 * Same answer as DeviceInfo.getVersionName: the installed version name, or null.
 */
package com.lorvalin.util;

import android.content.Context;

public class VersionUtils {

    public static String getVersionName(Context context) {
        return PackageUtils.getVersionName(context);
    }
}
