package com.minevik.ui;

import com.lorvalin.root.RootCallback;

/**
 * onReady continues the start flow, and onDenied triggers the app recommendation request.
 */
class RootStateListener implements RootCallback {
    final MainFragment fragment;

    RootStateListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        fragment.onRootGranted();
    }

    @Override
    public void onDenied(String message) {
        fragment.requestRecommendApp();
    }
}
