// Stand-in for the crash SDK (com.uc.crashsdk): keeps the settings and callback it is given; while
// enabled, an uncaught exception is written to a log file in the app's files dir, then passed on.
package com.uc.crashsdk.c;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class a implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final b config;
    private final e version;
    private final c callback;
    private final String uploadUrl;
    private final boolean[] flags;
    private final Map<String, String> infos = new LinkedHashMap<String, String>();
    private String userId;
    private File crashDir;
    private Thread.UncaughtExceptionHandler previous;
    private boolean enabled;

    private a(Context context, b config, e version, c callback, String uploadUrl, boolean[] flags) {
        this.context = context;
        this.config = config;
        this.version = version;
        this.callback = callback;
        this.uploadUrl = uploadUrl;
        this.flags = flags;
    }

    public static a a(Context context, b config, e version, c callback, String uploadUrl,
                      boolean f1, boolean f2, boolean f3) {
        return new a(context, config, version, callback, uploadUrl, new boolean[]{f1, f2, f3});
    }

    /** Prepares the crash log directory. */
    public void a() {
        crashDir = new File(context.getFilesDir(), "crashsdk");
        crashDir.mkdirs();
    }

    public void a(String userId) {
        this.userId = userId;
    }

    /** Extra information written into every crash log. */
    public void a(String key, String value) {
        infos.put(key, value);
    }

    /** Enables crash capture: this becomes the default handler, passing on to the previous one. */
    public synchronized void b() {
        if (!enabled) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            enabled = true;
        }
    }

    /** Disables crash capture, giving the default handler back. */
    public synchronized void c() {
        if (enabled) {
            if (Thread.getDefaultUncaughtExceptionHandler() == this) {
                Thread.setDefaultUncaughtExceptionHandler(previous);
            }
            enabled = false;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            if (enabled && crashDir != null) {
                writeLog(thread, ex);
            }
        } finally {
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        }
    }

    private void writeLog(Thread thread, Throwable ex) {
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append("product: ").append(config.a).append('\n');
        sb.append("version: ").append(version.a).append(' ').append(version.b).append(' ').append(version.c).append('\n');
        sb.append("user: ").append(userId).append('\n');
        for (Map.Entry<String, String> info : infos.entrySet()) {
            sb.append(info.getKey()).append(": ").append(info.getValue()).append('\n');
        }
        sb.append("thread: ").append(thread.getName()).append('\n');
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        sb.append(trace);
        File file = new File(crashDir, config.a + "_" + timestamp + ".log");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(sb.toString().getBytes("UTF-8"));
            callback.a(crashDir, timestamp);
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
    }
}
