/*
 * Application entry point. onCreate sets up the crash reporter, then schedules StartupRunnable,
 * which disables it, with a 10000L delay. getAppConfig returns the AppConfig built at
 * construction.
 */
package com.minevik;

import com.lorvalin.LTApplication;
import com.lorvalin.config.AppSettings;
import com.minevik.crash.CrashReporter;

public class LTModifierApplication extends LTApplication {

    AppSettings config = new AppConfig(this);

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReporter.getInstance().setup();
        scheduleDelayedInit();
    }

    private void scheduleDelayedInit() {
        runDelayed(new StartupRunnable(this), 10000L);
    }

    @Override
    public AppSettings getAppConfig() {
        return config;
    }

}
