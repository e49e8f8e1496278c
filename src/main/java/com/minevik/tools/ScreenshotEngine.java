/*
 * Static helpers around one screenshot folder. takeScreenshot names a new PNG by timestamp,
 * records its path and runs screencap through su. getLatestScreenshot picks the newest file by
 * modification time, and shareScreenshot sends that file. The recorded path lives only in a static
 * field, so getScreenshotPath returns null until takeScreenshot has run in this process.
 */
package com.minevik.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lorvalin.LTApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screenshots: the device's screencap, run through su, writes a PNG named by time into the
 * screenshot folder of the app's base dir on external storage.
 */
public class ScreenshotEngine {

    private static String screenshotPath;

    public static void takeScreenshot() {
        File dir = getScreenshotDir();
        // The mkdirs result is ignored; it returns false for a folder that already exists, which
        // is fine here.
        dir.mkdirs();
        // Millisecond precision keeps two shots taken in the same second apart, and Locale.US
        // keeps the digits ASCII whatever the device locale.
        screenshotPath = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".png").getAbsolutePath();
        try {
            // su may reset PATH, so the caller's PATH is passed on inside the command.
            Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "PATH=" + System.getenv("PATH") + " screencap -p " + screenshotPath});
            // waitFor blocks the calling thread until screencap exits. The exit code is not
            // checked, and any exception only prints its trace.
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file the last screenshot was written to.
     */
    public static String getScreenshotPath() {
        return screenshotPath;
    }

    /**
     * The newest file in the screenshot folder, or null when there is none.
     */
    public static File getLatestScreenshot() {
        File latest = null;
        File[] files = getScreenshotDir().listFiles();
        if (files != null) {
            for (File file : files) {
                // A file wins only if it is strictly newer, so among files with equal times the
                // first one listed is kept; subfolders are skipped.
                if (file.isFile() && (latest == null || file.lastModified() > latest.lastModified())) {
                    latest = file;
                }
            }
        }
        return latest;
    }

    public static void shareScreenshot(Context context, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        File file = getLatestScreenshot();
        if (file != null) {
            // With no screenshot present, the share still opens and carries only the subject and
            // text.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        Intent chooser = Intent.createChooser(intent, title);
        // The caller passes the application context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private static File getScreenshotDir() {
        // getBaseDir is joined as a plain string, so it must start and end with a separator for
        // the path to split into folders.
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + LTApplication.getInstance().getAppSettings().getBaseDir() + "screenshot");
    }
}
