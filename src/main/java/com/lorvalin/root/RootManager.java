/*
 * The worker thread records timing, the status and a failure count, saves the prefs, and only then
 * posts the answer, so a callback that calls isRootEnabled already sees the new status. The
 * callback lives in one static slot that is read when the answer runs.
 */
package com.lorvalin.root;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lorvalin.LTApplication;
import com.lorvalin.prefs.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Root through the device's su: initPermScheme runs "id" under su off the main thread, stores the
 * outcome in AppPrefs and answers the callback on the main thread.
 */
public class RootManager {

    public static final int PERM_GRANTED = 1;
    public static final int PERM_DENIED = 2;

    /**
     * Read on the main thread when the answer runs, not at start, so a callback set or replaced
     * while su runs still gets it; when null, the answer is dropped but the prefs are already
     * saved.
     */
    private static RootCallback callback;

    public static void setCallback(RootCallback rootCallback) {
        callback = rootCallback;
    }

    /**
     * True when the last su attempt gave uid 0.
     */
    public static boolean isRootEnabled() {
        return AppPrefs.getInstance(LTApplication.getContext()).getPermStatus() == PERM_GRANTED;
    }

    public static void initPermScheme() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // elapsedRealtime times the su run and ignores wall-clock changes;
                // currentTimeMillis gives the wall time of this update.
                long start = SystemClock.elapsedRealtime();
                String reason = requestRoot();
                AppPrefs prefs = AppPrefs.getInstance(LTApplication.getContext());
                prefs.setLastPermSchemeUpdateTime(System.currentTimeMillis());
                prefs.setLastPermElapsedTime(SystemClock.elapsedRealtime() - start);
                if (reason == null) {
                    prefs.setPermStatus(PERM_GRANTED);
                    // A grant clears the failure count and each denial raises it by one, so three
                    // denials in a row leave it at 3.
                    prefs.resetPermFailedCount();
                } else {
                    prefs.setPermStatus(PERM_DENIED);
                    prefs.incrementPermFailedCount();
                }
                prefs.savePrefs();
                answer(reason);
            }
        }, "RootManager").start();
    }

    private static void answer(final String reason) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RootCallback current = callback;
                if (current == null) {
                    return;
                }
                if (reason == null) {
                    current.onReady();
                } else {
                    current.onDenied(reason);
                }
            }
        });
    }

    /**
     * Runs "id" in a su shell. Returns null when it ran as uid 0, else the reason.
     */
    private static String requestRoot() {
        Process process = null;
        try {
            // Stderr is merged into stdout, so su's own error text ends up in the reason.
            process = new ProcessBuilder("su").redirectErrorStream(true).start();
            OutputStream stdin = process.getOutputStream();
            try {
                // id prints the shell's uid, and exit ends the shell, so stdout reaches end of
                // stream and waitFor returns.
                stdin.write("id\nexit\n".getBytes("UTF-8"));
                stdin.close();
            } catch (IOException e) {
                // su quit before reading; its output says why
            }
            InputStream stdout = process.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = stdout.read(buffer)) > 0) {
                text.write(buffer, 0, len);
            }
            int code = process.waitFor();
            String output = text.toString("UTF-8").trim();
            // Output "uid=0(root) ..." returns null; output "Permission denied" with exit code 1
            // returns "su refused (exit 1): Permission denied".
            if (output.contains("uid=0")) {
                return null;
            }
            return "su refused (exit " + code + "): " + output;
        } catch (Exception e) {
            // For example, a device without su makes start throw, and the reason carries that
            // exception's message.
            return "su failed: " + e.getMessage();
        } finally {
            if (process != null) {
                // Runs on every path, so no su process outlives the call.
                process.destroy();
            }
        }
    }
}
