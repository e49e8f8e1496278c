/*
 * logEvent must come after init: until then config is null and every log is dropped. All state is
 * static and shared by logEvent and handOff, and logEvent is synchronized, so appends to stat.log
 * never interleave and one thread at a time reads and updates lastUploadTime. The upload check
 * runs after each logged line, so it fires only when logging happens. The check runs even when
 * writing the line failed or the line was dropped. handOff only renames the file and starts the
 * service; it never deletes anything.
 */
package com.lorvalin.stats;

import android.content.Context;
import android.content.Intent;

import com.lorvalin.model.Loggable;
import com.lorvalin.service.LTRemoteIntentService;
import com.lorvalin.stats.config.StatConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps every logged line, encoded by the config's codec, in stat.log in the config's cache dir.
 * Once the upload interval has passed, stat.log becomes stat_upload.log and LTRemoteIntentService
 * uploads it; while an earlier upload file is still there, that one is handed over again.
 */
public class StatLogger {

    private static Context context;
    private static StatConfig config;
    private static long lastUploadTime = 0L;

    public static void init(Context ctx, StatConfig statConfig) {
        // Keeps the application context rather than the caller's, since it is held statically and
        // later used to start the service.
        context = ctx.getApplicationContext();
        config = statConfig;
        // The first upload comes one interval after start.
        lastUploadTime = System.currentTimeMillis();
    }

    public static StatConfig getConfig() {
        return config;
    }

    public static synchronized void logEvent(Loggable log) {
        if (config == null) {
            return;
        }
        // The codec runs on the line's bytes before the size check. It encodes in place and cannot
        // change the array's length, so the check measures exactly the bytes that get written.
        log.prepare();
        OutputStream out = null;
        try {
            byte[] data = log.toLogLine().getBytes("UTF-8");
            config.getCodec().encode(data);
            File dir = new File(config.getCacheDir());
            dir.mkdirs();
            File file = new File(dir, "stat.log");
            // A line that would pass the size limit is dropped.
            if (file.length() + data.length <= config.getMaxCacheSize()) {
                // A new append-mode stream is opened for every line. Closing it in finally flushes
                // the buffer.
                out = new BufferedOutputStream(new FileOutputStream(file, true), config.getBufferSize());
                out.write(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        long now = System.currentTimeMillis();
        if (now - lastUploadTime >= config.getUploadInterval()) {
            // The clock resets before handOff, whether or not the hand-off then starts the
            // service.
            lastUploadTime = now;
            handOff();
        }
    }

    private static void handOff() {
        File dir = new File(config.getCacheDir());
        File upload = new File(dir, "stat_upload.log");
        // If stat_upload.log still exists, the rename is skipped and the old file is sent again;
        // the new lines stay in stat.log. If the rename fails, for example because there is no
        // stat.log yet, no service is started.
        if (!upload.exists() && !new File(dir, "stat.log").renameTo(upload)) {
            return;
        }
        Intent intent = new Intent(context, LTRemoteIntentService.class);
        intent.putExtra("key_remote_id", 2);
        intent.putExtra("key_log_stat", upload.getAbsolutePath());
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
