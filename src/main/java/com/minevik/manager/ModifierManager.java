/*
 * Process-wide singleton that starts the main service only when enabled and reads the running
 * state from the service's own static flag. Callers must call setEnabled(true) before start(), or
 * start does nothing. The initialized flag is kept for callers to set and read, and nothing here
 * changes it on its own.
 */
package com.minevik.manager;

import android.content.Context;
import android.content.Intent;

import com.minevik.service.LTMainService;
import com.minevik.service.engine.ModifierEngine;

/**
 * Starts the modifier (the main service with its floating ball) and initialises the engine once.
 */
public class ModifierManager {

    private static ModifierManager instance;

    private final Context context;

    private boolean enabled;

    private boolean initialized;

    private ModifierManager(Context context) {
        this.context = context;
    }

    public static synchronized ModifierManager getInstance(Context context) {
        if (instance == null) {
            // Later calls return this first instance and ignore their context argument.
            instance = new ModifierManager(context);
        }
        return instance;
    }

    /**
     * True while the main service lives.
     */
    public boolean isRunning() {
        return LTMainService.isRunning();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Starts the main service when enabled.
     */
    public void start() {
        if (enabled) {
            context.startService(new Intent(context, LTMainService.class));
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Starts the native server, which also creates the engine's result map.
     */
    public void init() {
        // initialized is not touched here, so callers set it themselves after init.
        ModifierEngine.getInstance(context).startServer();
    }
}
