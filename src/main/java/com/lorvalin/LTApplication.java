/*
 * Process-wide base class that the host app extends. onCreate stores the instance and a
 * main-looper Handler in static fields, sets up the image loader, stat logging and update config,
 * and then chains a crash handler. The static helpers depend on that state, so they only work
 * after onCreate has run. The context, resource and screen helpers are thin forwards to Android
 * APIs, and every post helper ends in the one main-thread Handler.
 */
package com.lorvalin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import com.lorvalin.config.AppSettings;
import com.lorvalin.d.StatTestConfig;
import com.lorvalin.d.UpdateManager;
import com.lorvalin.service.LTRemoteIntentService;
import com.lorvalin.stats.StatLogger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The library's application: the process-wide instance, the main-thread handler and the settings
 * the app supplies through getAppConfig.
 */
public abstract class LTApplication extends Application {

    /**
     * Set once in onCreate and null before it, so getAppContext and getContext throw
     * NullPointerException if called earlier.
     */
    private static LTApplication instance;
    /**
     * Bound to the main looper, so every post helper below runs its task on the main thread,
     * whatever thread posts it.
     */
    private static Handler handler;
    // 在启动对话框界面前设置，由 LTDialogActivity 读取
    private static volatile Object sharedData;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the library setup below, so anything that setup reaches through
        // getInstance or postTask already finds the instance and handler.
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        StatLogger.init(this, new StatTestConfig(this));
        UpdateManager.fetchConfig();
        // Installed last and wrapping the handler already in place, so a crash is first reported
        // and then still passed to that earlier handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandOff(this, Thread.getDefaultUncaughtExceptionHandler()));
    }

    /**
     * Supplied by the subclass; getAppSettings only forwards here, so both return whatever the
     * subclass builds on each call.
     */
    public abstract AppSettings getAppConfig();

    public AppSettings getAppSettings() {
        return getAppConfig();
    }

    public static LTApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * Does not touch the stored instance, so it works even before onCreate.
     */
    public static Context getAppContext(Context context) {
        return context.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    public static Resources getAppResources(Context context) {
        return getResources(context);
    }

    public static Resources resourcesFor(Context context) {
        return getResources(context);
    }

    public static LayoutInflater layoutInflaterFor(Context context) {
        return LayoutInflater.from(context);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static void postTask(Runnable task) {
        handler.post(task);
    }

    /**
     * The delay is in milliseconds, as Handler.postDelayed takes it; for example, 500 runs the
     * task about half a second later on the main thread.
     */
    public static void postTask(Runnable task, long delay) {
        postDelayed(task, delay);
    }

    public static void postDelayed(Runnable task, long delay) {
        handler.postDelayed(task, delay);
    }

    public static void postToMainThread(Runnable task) {
        postTask(task);
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            postToMainThread(task);
        }
    }

    /**
     * Removes only pending posts of this same Runnable instance, delayed ones included; a task
     * that is already running is not stopped.
     */
    public static void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }

    protected void runDelayed(Runnable task, long delay) {
        postDelayed(task, delay);
    }

    public static Object getSharedData() {
        return sharedData;
    }

    public static void setSharedData(Object data) {
        sharedData = data;
    }

    /**
     * Hands an uncaught exception to LTRemoteIntentService for the crash report, then to the
     * handler that was set before.
     */
    private static class CrashHandOff implements Thread.UncaughtExceptionHandler {
        private final Context context;
        /**
         * May be null when no handler was installed before; the exception then ends here after the
         * report.
         */
        private final Thread.UncaughtExceptionHandler previous;

        CrashHandOff(Context context, Thread.UncaughtExceptionHandler previous) {
            this.context = context;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            // The finally hands the exception on even when building the intent or startService
            // throws.
            try {
                Intent intent = new Intent(context, LTRemoteIntentService.class);
                intent.putExtra("key_remote_id", 1);
                intent.putExtra("key_crash_thread_name", thread.getName());
                intent.putExtra("key_crash", e);
                context.startService(intent);
            } finally {
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        }
    }
}
