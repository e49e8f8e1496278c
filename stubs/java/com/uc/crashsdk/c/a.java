// Stand-in for the crash SDK (outside code): keeps its settings, custom info and enabled state.
package com.uc.crashsdk.c;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class a {
    private final Context context;
    private final b config;
    private final e params;
    private final c callback;
    private final String uploadUrl;
    private final Map<String, String> info = new HashMap<>();
    private String userId;
    private boolean started;
    private boolean enabled;

    private a(Context context, b config, e params, c callback, String uploadUrl) {
        this.context = context;
        this.config = config;
        this.params = params;
        this.callback = callback;
        this.uploadUrl = uploadUrl;
    }

    public static a a(Context context, b config, e params, c callback, String uploadUrl,
                      boolean debug, boolean nativeCrash, boolean unexpExit) {
        return new a(context, config, params, callback, uploadUrl);
    }

    /** Starts the SDK. */
    public void a() {
        started = true;
    }

    /** Enables crash capture. */
    public void b() {
        enabled = started;
    }

    /** Disables crash capture. */
    public void c() {
        enabled = false;
    }

    public void a(String userId) {
        this.userId = userId;
    }

    public void a(String key, String value) {
        info.put(key, value);
    }
}
