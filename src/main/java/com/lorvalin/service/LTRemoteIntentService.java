/*
 * Started-only service that dispatches work by the int extra key_remote_id. A value of 1 reports a
 * crash from the thread-name and serialized Throwable extras, and 2 passes key_log_stat to
 * LogUploader.uploadFile. Any other value, including a missing id read as -1, does nothing.
 */
package com.lorvalin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorvalin.net.LogUploader;
import com.lorvalin.util.CrashReporter;

public class LTRemoteIntentService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            switch (intent.getIntExtra("key_remote_id", -1)) {
                case 1:
                    // 上报崩溃信息
                    CrashReporter.report(intent.getStringExtra("key_crash_thread_name"), (Throwable) intent.getSerializableExtra("key_crash"), (byte) 0);
                    break;
                case 2:
                    // 上传统计日志
                    LogUploader.uploadFile(intent.getStringExtra("key_log_stat"));
                    break;
                default:
                    break;
            }
        }
        // START_STICKY lets the system restart the service after killing it, possibly with a null
        // intent, which the check above absorbs.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
