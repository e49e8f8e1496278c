/*
 * Downloads the update APK through the system DownloadManager, reusing the one download id kept in
 * AppPrefs. UpdateManager.shouldRedownload first inspects the earlier download: it may install it,
 * leave a running one alone, or let this task remove it and queue a new request. The new id is
 * saved so that the next run finds this download. The file is named after versionName alone.
 */
package com.lorvalin.d;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lorvalin.LTApplication;
import com.lorvalin.model.AppUpdateBean;
import com.lorvalin.prefs.AppPrefs;

final class DownloadApkTask implements Runnable {
    final AppUpdateBean updateInfo;

    DownloadApkTask(AppUpdateBean updateInfo) {
        this.updateInfo = updateInfo;
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {
        // A null bean or an empty URL stops here with nothing queued.
        if (updateInfo == null || TextUtils.isEmpty(updateInfo.downloadUrl)) {
            return;
        }

        AppPrefs pref = AppPrefs.getInstance(LTApplication.getContext());
        long downloadId = pref.getDownloadId();
        DownloadManager dm = (DownloadManager) LTApplication.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        Boolean redownload = UpdateManager.shouldRedownload(dm, downloadId, updateInfo);
        // Null means the earlier download is still pending or running, and false means it was
        // installed; only true queues a new download.
        if (redownload == null || !redownload) {
            return;
        } else {
            // Clears the earlier entry, and any partial or complete file it left, before a new one
            // is queued.
            dm.remove(downloadId);
        }
        //创建下载请求
        try {
            Uri uri = Uri.parse(updateInfo.downloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(LTApplication.getInstance().getAppSettings().getDownloadTitle(updateInfo.name));
            request.setDescription(LTApplication.getInstance().getAppSettings().getDownloadDescription());
            // For example, versionName 2.1.0 is saved as 2.1.0.apk in the public downloads folder.
            request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, updateInfo.versionName + ".apk");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            downloadId = dm.enqueue(request);
            pref.setDownloadId(downloadId);
            pref.savePrefs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
