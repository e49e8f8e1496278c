/*
 * Runnable that calls prepare on the ModifierEngine instance for the application context;
 * MainFragment submits it to TaskExecutor when it builds its frame.
 */
package com.minevik.ui;

import com.minevik.LTModifierApplication;
import com.minevik.service.engine.ModifierEngine;

class ServiceStartTask implements Runnable {
    final MainFragment fragment;

    ServiceStartTask(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ModifierEngine.getInstance(LTModifierApplication.getAppContext()).prepare();
    }
}
