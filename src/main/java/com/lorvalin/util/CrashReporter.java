/*
 * Builds and sends crash reports, throttled by the time and count stored in AppPrefs. report first
 * calls shouldReport. That drops the report when the last counted crash was under a minute ago;
 * otherwise it records the crash and drops the report once today's count reaches 10. A report
 * flattens the throwable chain into "<br/>"-joined text and wraps it with device details in an
 * ErrorLogBean. The bean is then logged through StatLogger and uploaded when a network is
 * available.
 */
package com.lorvalin.util;

import android.content.Context;
import android.os.Build;

import com.lorvalin.LTApplication;
import com.lorvalin.model.ErrorLogBean;
import com.lorvalin.net.LogUploader;
import com.lorvalin.prefs.AppPrefs;
import com.lorvalin.stats.StatLogger;

/**
 * 功能：错误发生时上报
 */
public class CrashReporter {

    /**
     * Written by formatThrowable and read by buildReport, so formatThrowable must run before the
     * bean is built. It counts every loop pass, including the final one that finds no cause: a
     * throwable with no cause gives 2, and one with a single cause gives 3.
     */
    private static int causeCount = 0;

    public static void report(String threadName, Throwable e, byte event) {
        if (shouldReport())
            doReport(threadName, e, event);
    }

    protected static void doReport(String threadName, Throwable e, byte event) {
        if (e != null) {
            sendReport(buildReport(e, event));
        }
    }

    private static ErrorLogBean buildReport(Throwable e, byte event) {
        Context context = LTApplication.getContext();
        // Model and manufacturer are joined with "|" into a single field.
        String model = DeviceInfo.getModel() + "|" + DeviceInfo.getManufacturer();

        String causeInfo = formatThrowable(e);

        return new ErrorLogBean(TimeUtil.getCurrentTime(),
                model,
                (byte) 0,
                Build.VERSION.RELEASE,
                DeviceInfo.getNetworkType(context),
                ChannelUtils.getChannel(LTApplication.getContext()),
                DeviceInfo.getVersionName(context),
                DeviceInfo.getDeviceId(context),
                causeCount,
                causeInfo,
                event,
                (byte) 0);
    }

    private static boolean shouldReport() {
        AppPrefs prefs = AppPrefs.getInstance(LTApplication.getContext());
        long lastTime = prefs.getLastCrashTime();
        // Evaluation short-circuits, so a crash within a minute changes nothing in the prefs. The
        // minute is therefore measured from the last counted crash, and Math.abs also covers a
        // clock that was moved back.
        return !isWithinMinute(lastTime) && !incrementAndCheckLimit(prefs, lastTime);
    }

    private static boolean incrementAndCheckLimit(AppPrefs prefs, long lastTime) {
        int count = 0;
        // The count restarts from 0 when the last crash was not today. Example: with 9 crashes
        // earlier today the count becomes 10, so this one is dropped, allowing at most 9 reports a
        // day.
        if (TimeUtil.isToday(lastTime)) {
            count = prefs.getCrashCount();
        }
        prefs.setLastCrashTime(System.currentTimeMillis());
        prefs.setCrashCount(++count);
        prefs.savePrefs();
        return count >= 10;
    }

    // 是否在一分钟之内
    private static boolean isWithinMinute(long lastTime) {
        return (Math.abs(System.currentTimeMillis() - lastTime)) < 60 * 1000;
    }

    private static String formatThrowable(Throwable e) {
        causeCount = 0;
        StringBuilder causesBuilder = new StringBuilder();
        do {
            causeCount++;
            if (e != null) {
                appendThrowable(causesBuilder, e);
                e = e.getCause();
            } else {
                break;
            }
        } while (true);
        return causesBuilder.toString();
    }

    private static void appendThrowable(StringBuilder builder, Throwable e) {
        // Each throwable adds its toString line and then one line per stack frame, each followed
        // by "<br/>".
        builder.append(e.toString()).append("<br/>");
        StackTraceElement[] stack = e.getStackTrace();
        if (stack != null && stack.length > 0) {
            for (int j = 0; j < stack.length; j++) {
                builder.append(stack[j].toString()).append("<br/>");
            }
        }
    }

    private static void sendReport(ErrorLogBean errorLog) {
        StatLogger.logEvent(errorLog);
        if (NetworkUtils.isNetworkAvailable(LTApplication.getContext())) {
            LogUploader.upload(errorLog, LogUploader.buildReportParams(errorLog.toDelimitedString().toString()));
        }
    }
}
