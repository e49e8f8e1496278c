package com.minevik.ui;

import com.lorvalin.root.RootLogger;

/**
 * onReady continues the start flow, and any log message triggers the app recommendation request.
 */
class RootStateListener implements RootLogger {
    final MainFragment fragment;

    RootStateListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        fragment.onRootGranted();
    }

    @Override
    public void onLog(String message) {
        fragment.requestRecommendApp();
    }
}
