package com.lorvalin.webview;

/**
 * Uses the frame index captured in onViewCreated, not the value of currentFrame at run time.
 */
class FrameLoadTask implements Runnable {

    final FrameFragment fragment;

    final int frameIndex;

    FrameLoadTask(FrameFragment fragment, int frameIndex) {
        this.fragment = fragment;
        this.frameIndex = frameIndex;
    }

    @Override
    public void run() {
        // skip the initialisation if the view was destroyed in the meantime
        if (!fragment.isViewDestroyed()) {
            fragment.initFrame(frameIndex);
        }
    }
}
