/*
 * Runnable that only calls ModifierConfig.isActivated and ignores its result; MainFragment runs it
 * on a new thread.
 */
package com.minevik.ui;

import com.minevik.tools.ModifierConfig;

class RootCheckTask implements Runnable {
    final MainFragment fragment;

    RootCheckTask(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ModifierConfig.isActivated();
    }
}
