/*
 * Clears the activity's exitPending flag, so the next back press shows the exit hint again.
 */
package com.lorvalin.activity;

class BackPressResetTask implements Runnable {
    final LTBaseMainActivity activity;

    BackPressResetTask(LTBaseMainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.exitPending = false;
    }
}
