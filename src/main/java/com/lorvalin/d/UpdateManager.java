/*
 * Entry point for update checks, APK downloads and remote config. Public methods queue
 * CheckUpdateTask, FetchConfigTask or a download task on TaskExecutor. The package-private helpers
 * build request parameters, parse responses and query DownloadManager for those tasks. Update
 * results always reach the caller's Callback on the main thread through notifyResult. Download
 * state lives in the single download id kept in AppPrefs, while the config version and content
 * live in Prefs.
 */
package com.lorvalin.d;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.Gson;

import com.lorvalin.LTApplication;
import com.lorvalin.StringIds;
import com.lorvalin.callback.Callback;
import com.lorvalin.model.AppUpdateBean;
import com.lorvalin.model.UpdateResponse;
import com.lorvalin.prefs.AppPrefs;
import com.lorvalin.config.AppSettings;
import com.lorvalin.task.TaskExecutor;
import com.lorvalin.util.AppConfig;
import com.lorvalin.util.ChannelUtils;
import com.lorvalin.util.DeviceInfo;
import com.lorvalin.util.DirUtils;
import com.lorvalin.util.NetworkUtils;
import com.lorvalin.util.PackageUtils;
import com.lorvalin.util.Prefs;
import com.lorvalin.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateManager {
    private static final String TAG = UpdateManager.class.getName();

    public static String getApiBaseUrl() {
        return "https://api.updates.example/api/";
    }

    public static String getConfigListUrl() {
        return getApiBaseUrl() + "op.config.list";
    }

    public static String getCheckUpdateUrl() {
        return getApiBaseUrl() + "op.rec.app.checkUpdate";
    }

    public static String getFeedbackUrl() {

        return getApiBaseUrl() + "behavior.feedback.add";
    }

    /**
     * With no network the toast is shown and the listener is never called, so callers must not
     * wait on it.
     */
    public static void checkUpdate(Callback listener) {
        if(!NetworkUtils.isNetworkAvailable(LTApplication.getContext())) {
            ToastUtils.showToastRes(StringIds.lt_text_toast_no_network);
        } else {
            TaskExecutor.execute(new CheckUpdateTask(listener));
        }
    }

    public static void autoCheckUpdate(Context context) {
        // Both times are whole days since the epoch in UTC, so a check at 23:00 and another at
        // 01:00 the next day differ by 1 even though two hours passed; with an interval of 1, the
        // second check runs.
        long prevTime = AppPrefs.getInstance(LTApplication.getContext()).getLastCheckUpdateTime() / DateUtils.DAY_IN_MILLIS;
        long curTime = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS;
        if (curTime - prevTime >= AppConfig.getCheckUpdateInterval()) {
            // The time is stored before the check runs, so a failed check still waits a full
            // interval before the next one.
            AppPrefs.getInstance(LTApplication.getContext()).setLastCheckUpdateTime(System.currentTimeMillis());
            AppPrefs.getInstance(LTApplication.getContext()).savePrefs();
            UpdateManager.checkUpdate(new AutoUpdateCallback(context));
        }
    }


    /**
     * 下载新版本
     */
    public static void downloadApk(AppUpdateBean updateInfo) {
        // Saves the file as package_versionCode_versionName.apk, whereas downloadApkByPlainName
        // uses versionName.apk.
        TaskExecutor.execute(new DownloadVersionedApkTask(updateInfo));
    }

    public static void downloadApkByPlainName(AppUpdateBean updateInfo) {
        TaskExecutor.execute(new DownloadApkTask(updateInfo));
    }

    /**
     * Installs the finished download only when it succeeded and its package name matches the
     * app's. A successful file from another package is deleted, and pending, running or failed
     * downloads are left as they are. Unlike shouldRedownload, the version code is not compared.
     */
    public static void removeCompletedDownload(long downloadId) {
        DownloadManager dm = (DownloadManager) LTApplication.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm != null) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor cursor = null;
            try {
                cursor = dm.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (DownloadManager.STATUS_SUCCESSFUL == status && !TextUtils.isEmpty(filePath)) {
                        PackageInfo apkInfo = PackageUtils.getArchiveInfo(LTApplication.getContext(), filePath);
                        if (apkInfo != null && LTApplication.getInstance().getAppSettings().getAppPackageName().equals(apkInfo.packageName)) {
                            PackageUtils.installApk(LTApplication.getContext(), filePath);
                        } else {
                            DirUtils.deleteFile(filePath);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Returns true to start a fresh download, null while the earlier one is pending or running,
     * and false once a finished, matching APK has been handed to the installer. True also covers
     * no record for the id, a paused or failed download, a finished file whose version code or
     * package does not match (which is deleted first), and any exception during the query.
     */
    static Boolean shouldRedownload(DownloadManager dm, long downloadId, AppUpdateBean updateInfo) {
        Boolean redownload = true;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = dm.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (DownloadManager.STATUS_PAUSED == status || DownloadManager.STATUS_FAILED == status) {
                    redownload = true;
                } else if (DownloadManager.STATUS_PENDING == status || DownloadManager.STATUS_RUNNING == status) {
                    // 下载进行中，不作处理
                    redownload = null;
                } else if (DownloadManager.STATUS_SUCCESSFUL == status && !TextUtils.isEmpty(filePath)) {
                    PackageInfo apkInfo = PackageUtils.getArchiveInfo(LTApplication.getContext(), filePath);
                    // A file is reused only when it parses and both versionCode and package name
                    // match; for example, a downloaded code of 20 against an update code of 21
                    // deletes it.
                    if (apkInfo == null || apkInfo.versionCode != updateInfo.versionCode || !LTApplication.getInstance().getAppSettings().getAppPackageName().equals(apkInfo.packageName)) {
                        DirUtils.deleteFile(filePath);
                    } else {
                        PackageUtils.installApk(LTApplication.getContext(), filePath);
                        redownload = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return redownload;
    }

    /**
     * With a null listener nothing is posted; otherwise the result is delivered on the main
     * thread, so listeners always run there.
     */
    static void notifyResult(boolean hasNewVersion, AppUpdateBean updateInfo, Callback listener) {
        if (listener != null) {
            LTApplication.postToMainThread(new UpdateResultNotifier(hasNewVersion, listener, updateInfo));
        }
    }

    /**
     * Expects an app object inside data; if it is missing or Gson fails, this returns null, which
     * CheckUpdateCallback reports as no update.
     */
    static AppUpdateBean parseAppInfo(JSONObject data) {
        try {
            JSONObject appObj = data.getJSONObject("app");
            Gson gson = new Gson();
            Type type = new AppInfoTypeToken().getType();
            return gson.fromJson(appObj.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static void saveConfig(JSONObject data) {
        Prefs pref = Prefs.getInstance();
        Gson gson = new Gson();
        Type type = new ConfigTypeToken().getType();
        UpdateResponse config = gson.fromJson(data.toString(), type);
        // Only isUpdate 1 stores anything, and the stored version is what buildConfigParams sends
        // the next time.
        if (config.isUpdate == 1) {
            pref.put("key_version", config.version);
            pref.saveConfigContent(config.content);
        }
    }

    static Map<String, Object> buildCheckParams() {
        AppSettings settings = LTApplication.getInstance().getAppSettings();
        PackageInfo apkInfo = PackageUtils.getInstalledPackageInfo(LTApplication.getContext(), settings.getAppPackageName());
        Map<String, Object> params = new HashMap<String, Object>();
        // If the package info is not found, versionCode and versionName are sent as the string
        // "0"; otherwise they are the installed int and string.
        params.put("versionCode", null == apkInfo ? "0" : apkInfo.versionCode);
        params.put("productId", settings.getProductId());
        params.put("versionName", null == apkInfo ? "0" : apkInfo.versionName);
        params.put("packageName", settings.getAppPackageName());
        params.put("ch", ChannelUtils.getChannel(LTApplication.getContext()));
        params.put("ip", DeviceInfo.getIpAddress(LTApplication.getContext()));
        params.put("prov", "");
        params.put("net", DeviceInfo.getNetworkType(LTApplication.getContext()));
        params.put("isp", DeviceInfo.getIsp(LTApplication.getContext()));
        // rom carries the numeric SDK level, for example 29.
        params.put("rom", Build.VERSION.SDK_INT);
        params.put("updateType", 0);
        return params;
    }

    public static void fetchConfig() {
        TaskExecutor.execute(new FetchConfigTask());
    }

    static Map<String, Object> buildConfigParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends the version last stored by saveConfig, or the default when none has been saved
        // yet.
        params.put("version", Prefs.getInstance().getString("key_version", ""));
        return params;
    }
}
