/*
 * A service whose lifetime marks the modifier as running. onCreate sets the static flag and starts
 * a timer that runs MonitorTask at once and then every 500 ms. onDestroy undoes this in order: it
 * cancels the timer, clears pending posts, hides the panel and ball, and then clears the flag.
 */
package com.minevik.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.minevik.service.engine.OverlayManager;

import java.util.Timer;

/**
 * Keeps the floating ball on screen: a timer runs MonitorTask, which posts the window work to
 * handler.
 */
public class LTMainService extends Service {

    private static boolean running;

    /**
     * Bound to the main looper, so work posted from the timer thread runs on the UI thread, where
     * window changes must happen.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    private Timer timer;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        timer = new Timer();
        timer.scheduleAtFixedRate(new MonitorTask(this), 0, 500);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        // Done after the timer is cancelled so no new posts arrive; passing null removes every
        // callback and message.
        handler.removeCallbacksAndMessages(null);
        OverlayManager.hidePanel(this);
        OverlayManager.hideBall(this);
        running = false;
        super.onDestroy();
    }
}
