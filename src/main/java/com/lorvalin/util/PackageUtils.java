/*
 * Wraps PackageManager and ActivityManager lookups. A missing package gives null or the package
 * name instead of an exception. getVersionName feeds DeviceInfo and VersionUtils.
 * getTopPackageName takes its own context from LTApplication, while the other methods use the
 * caller's context.
 */
package com.lorvalin.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lorvalin.LTApplication;

import java.io.File;
import java.util.List;

public class PackageUtils {

    /**
     * The installed package's info, or null when it is not installed.
     */
    public static PackageInfo getInstalledPackageInfo(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra sections such as activities or signatures.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The info of an APK file, or null when it is not one.
     */
    public static PackageInfo getArchiveInfo(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }

    public static String getVersionName(Context context) {
        // Looks up the running app's own package.
        PackageInfo info = getInstalledPackageInfo(context, context.getPackageName());
        return info == null ? null : info.versionName;
    }

    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file: URI paired with the APK MIME type makes the system offer the package installer.
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // Needed when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The app's label; a package that is not installed answers with its own name.
     */
    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * The package in the foreground that is not this app: a foreground process first, else the
     * top activity of a running task; null when there is none.
     */
    public static String getTopPackageName() {
        // Uses LTApplication's application context, so this can be called without one.
        Context context = LTApplication.getAppContext();
        String self = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // startsWith also skips this app's extra processes: for package "com.a.b", the
                // process "com.a.b:svc" is skipped.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && !process.processName.startsWith(self)) {
                    // The process's first package is preferred; without one, the process name
                    // stands in.
                    return process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName;
                }
            }
        }
        // The fallback asks only for the top task and checks only its top activity.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            String top = tasks.get(0).topActivity.getPackageName();
            if (!self.equals(top)) {
                return top;
            }
        }
        return null;
    }
}
