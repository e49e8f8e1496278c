/*
 * Answers come from Build fields or from a system property read by reflection. Nothing is cached,
 * so each call reads the property again. needsMiuiSettings builds on isMiuiDevice and on the same
 * property.
 */
package com.lorvalin.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * Device checks from Build fields and system properties.
 */
public class DeviceCompat {

    /**
     * MIUI sets ro.miui.ui.version.name (e.g. "V8"); Xiaomi is its maker.
     */
    public static boolean isMiuiDevice() {
        // A null or empty property counts as absent, and the manufacturer check then still
        // applies.
        return !TextUtils.isEmpty(getMiuiVersionName()) || "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * MIUI V5 and later keep floating windows off until the user allows them in its permission
     * editor; an unknown version counts as such.
     */
    public static boolean needsMiuiSettings() {
        if (!isMiuiDevice()) {
            return false;
        }
        // Worked values: "V8" gives "8", which is 5 or more, so true. "V12" gives 12, so true.
        // "V4" gives false. A device matched only by manufacturer has a null name; the
        // NullPointerException lands in the catch and the answer is true.
        String name = getMiuiVersionName();
        try {
            return Integer.parseInt(name.substring(1)) >= 5;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Writing another process's memory through /proc needs Linux 2.6.39+, which Android ships from
     * 4.0 (API 14).
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Pre-ARMv7 hardware (plain "armeabi").
     */
    public static boolean isLegacyDevice() {
        // Build.CPU_ABI holds only the primary ABI, so a device whose primary ABI is newer answers
        // false.
        return "armeabi".equals(Build.CPU_ABI);
    }

    /**
     * Calls the hidden SystemProperties.get(String) by reflection; a missing class or method, or
     * any failure of the call, gives null.
     */
    private static String getMiuiVersionName() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
        } catch (Exception e) {
            return null;
        }
    }
}
