/*
 * Process-wide cache of app settings kept in the private "lt_pref" SharedPreferences file. The
 * single instance reads every field from storage once, when first created, and a missing key loads
 * as 0. Getters, setters and the counter methods then touch only these fields. Changes reach
 * storage only when savePrefs writes all fields back together, so any update needs a later
 * savePrefs call to survive a restart.
 */
package com.lorvalin.prefs;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class AppPrefs {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppPrefs instance;

    private long downloadId;
    private long lastCheckUpdateTime;
    private int crashCount = 0;
    private long lastCrashTime = 0L;
    private int showNeedProductCount = 0;
    private int permStatus = 0;
    private int permFailedCount = 0;
    private long lastPermSchemeUpdateTime = 0L;
    private long lastPermElapsedTime = 0L;


    private SharedPreferences prefs;

    /**
     * Only the first context matters; later getInstance calls ignore their argument once the
     * instance exists.
     */
    private AppPrefs(Context context) {
        loadPrefs(context.getSharedPreferences("lt_pref", Context.MODE_PRIVATE));
    }

    /**
     * The outer check skips locking after creation; the inner check stops two threads that both
     * passed the outer one from each creating an instance.
     */
    public static AppPrefs getInstance(final Context context) {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs(context);
                }
            }
        }

        return instance;
    }

    /**
     * Keys and defaults must match savePrefs exactly, including the spelling of each key, or a
     * saved value would load back as 0.
     */
    private void loadPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
        this.downloadId = prefs.getLong("downloadId", 0L);
        this.lastCheckUpdateTime = prefs.getLong("lastCheckUpdateTime", 0L);
        this.crashCount = prefs.getInt("crashCount", 0);
        this.lastCrashTime = prefs.getLong("lastCrashTime", 0L);
        this.showNeedProductCount = prefs.getInt("showNeedPruductCnt", 0);
        this.permStatus = prefs.getInt("perm_status", 0);
        this.permFailedCount = prefs.getInt("get_perm_failed_cnt", 0);
        this.lastPermSchemeUpdateTime = prefs.getLong("last_update_perm_scheme_time", 0L);
        this.lastPermElapsedTime = prefs.getLong("last_getting_perm_elapsed_time", 0L);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void savePrefs() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("downloadId", this.downloadId);
        editor.putLong("lastCheckUpdateTime", this.lastCheckUpdateTime);
        editor.putLong("lastCrashTime", this.lastCrashTime);
        editor.putInt("crashCount", this.crashCount);
        editor.putInt("showNeedPruductCnt", this.showNeedProductCount);
        editor.putInt("perm_status", this.permStatus);
        editor.putInt("get_perm_failed_cnt", this.permFailedCount);
        editor.putLong("last_update_perm_scheme_time", this.lastPermSchemeUpdateTime);
        editor.putLong("last_getting_perm_elapsed_time", this.lastPermElapsedTime);

        // apply queues the write and returns at once; commit, used below API 9, writes
        // synchronously. The runtime check is what guards apply; the annotation only covers lint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            editor.apply();
        else
            editor.commit();
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public long getLastCheckUpdateTime() {
        return lastCheckUpdateTime;
    }

    public void setLastCheckUpdateTime(long lastCheckUpdateTime) {
        this.lastCheckUpdateTime = lastCheckUpdateTime;
    }

    public long getLastCrashTime() {
        return lastCrashTime;
    }

    public void setLastCrashTime(long lastCrashTime) {
        this.lastCrashTime = lastCrashTime;
    }

    public int getCrashCount() {
        return crashCount;
    }

    public void setCrashCount(int crashCount) {
        this.crashCount = crashCount;
    }

    public int getPermStatus() {
        return permStatus;
    }

    public void setPermStatus(int permStatus) {
        this.permStatus = permStatus;
    }

    public void resetPermFailedCount() {
        permFailedCount = 0;
    }

    /**
     * True while fewer than 3 failures are counted: 0, 1 and 2 allow a retry, 3 does not.
     */
    public boolean canRetryPerm() {
        return permFailedCount < 3;
    }

    /**
     * Like the reset above, this changes only the in-memory count until savePrefs runs.
     */
    public void incrementPermFailedCount() {
        permFailedCount++;
    }

    public void setLastPermSchemeUpdateTime(long lastPermSchemeUpdateTime) {
        this.lastPermSchemeUpdateTime = lastPermSchemeUpdateTime;
    }

    public long getLastPermElapsedTime() {
        return lastPermElapsedTime;
    }

    public void setLastPermElapsedTime(long lastPermElapsedTime) {
        this.lastPermElapsedTime = lastPermElapsedTime;
    }
}
