/*
 * Wraps a single crash SDK object for the whole process. getInstance lazily builds the reporter,
 * and its constructor creates the SDK object from a config, a parameter set, a no-op callback and
 * an upload endpoint, so the other methods can call it directly. setup loads the native library,
 * makes its SDK calls, calls b() again when marker files in the data directory show a first run,
 * and attaches IMEI and country values. enable, disable and setUserId forward straight to the SDK
 * object.
 */
package com.minevik.crash;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.lorvalin.LTApplication;
import com.lorvalin.util.DeviceInfo;
import com.lorvalin.util.PackageUtils;
import com.uc.crashsdk.c.a;
import com.uc.crashsdk.c.b;
import com.uc.crashsdk.c.e;

import java.io.File;
import java.io.IOException;

public class CrashReporter {
    /**
     * Computed when the class loads, so the application context must already exist before
     * CrashReporter is first touched.
     */
    private static final String libDir = LTApplication.getAppContext().getApplicationInfo().dataDir + "/lib/";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CrashReporter instance;
    private a crashSdk;

    private CrashReporter() {
        initCrashSdk(LTApplication.getAppContext());
    }

    public static CrashReporter getInstance() {
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    // Construction runs initCrashSdk, so crashSdk is set before any caller can
                    // reach enable, disable or setup.
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }

    public void enable() {
        crashSdk.b();
    }

    public void disable() {
        crashSdk.c();
    }

    public void setUserId(String userId) {
        crashSdk.a(userId);
    }

    public void setup() {
        // The native library is loaded before any further SDK call in this method.
        loadCrashSdkLibrary(libDir);

        // 崩溃
        crashSdk.a();
        setUserId(null);

        if (checkFirstLaunch()) {
            // 首次安装：启用崩溃捕获处理
            crashSdk.b();
        }

        // 设备 IMEI 与国家
        crashSdk.a("imei", DeviceInfo.getImei(LTApplication.getAppContext()));
        // The country is fixed to "CN" and does not depend on the device.
        crashSdk.a("country", "CN");
    }

    private void initCrashSdk(Context context) {
        crashSdk = com.uc.crashsdk.c.a.a(
                context,
                buildCrashConfig(),
                buildCrashParams(),
                new CrashCallback(),
                "https://up4.ucweb.com:8012/upload",
                false, true, true);
    }

    /**
     * Returns true when a NewInstall marker existed or no HasStarted marker exists. The first
     * marker is deleted and the second is created, so a later launch returns false. If
     * createNewFile fails, the next launch returns true again.
     */
    private boolean checkFirstLaunch() {
        ApplicationInfo appInfo = LTApplication.getAppContext().getApplicationInfo();
        boolean needEnableCrashHandler = false;
        String newInstallFilePath = appInfo.dataDir + "/NewInstall";
        File newInstallFile = new File(newInstallFilePath);
        if (newInstallFile.exists()) {
            newInstallFile.delete();
            needEnableCrashHandler = true;
        }
        String hasStartedFilePath = appInfo.dataDir + "/HasStarted";
        File hasStartedFile = new File(hasStartedFilePath);
        if (!hasStartedFile.exists()) {
            needEnableCrashHandler = true;
            try {
                hasStartedFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return needEnableCrashHandler;
    }

    /**
     * Version name comes from the package; the other two values are fixed strings.
     */
    private e buildCrashParams() {
        e params = new e();
        params.a = PackageUtils.getVersionName(LTApplication.getAppContext());
        params.b = "release";
        params.c = "1510291145";
        return params;
    }

    private b buildCrashConfig() {
        b config = new b();
        config.a = "MineVik";
        config.b = null;
        config.c = null;
        config.d = null;
        config.e = "MineVikTag";
        config.f = "MineVikLog";
        // 在前台最多只采集 100 条日志
        config.g = 100;
        // The log-count fields h, i and j are all set to zero.
        config.h = 0;
        config.i = 0;
        // 在后台自定义811最多只采集 0 条日志
        config.j = 0;
        // The nulls assigned to b, c and d below repeat the earlier assignments.
        config.n = true;
        config.m = false;
        config.b = null;
        config.c = null;
        config.d = null;
        config.o = true;
        // 日志文件压缩后缀名
        config.p = ".gz";
        // 日志文件大小限制：1.5M，单位字节
        config.q = (3 * 1024 * 1024) >> 1;
        // Evaluates to 819200 bytes.
        config.r = 800 * 1024;
        // 所有日志文件不能多于 3M
        config.s = 3 * 1024 * 1024;
        // Evaluates to 3600.
        config.t = 1 * 60 * 60;
        config.v = true;
        return config;
    }

    /**
     * Prefers a library file placed under the data directory's lib folder, else falls back to
     * loadLibrary's normal search for "crashsdk".
     */
    private static void loadCrashSdkLibrary(String libDir) {
        String crashSdkPath = libDir + "libcrashsdk.so";
        File crashSdkFile = new File(crashSdkPath);
        if (crashSdkFile.exists()) {
            System.load(crashSdkPath);
        } else {
            System.loadLibrary("crashsdk");
        }
    }
}
