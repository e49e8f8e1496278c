/*
 * Handles the list fetched by MainFragment.requestRecommendApp. The first record's AppInfo is
 * copied into an AppUpdateBean and opened through MainFragment.openRecommendApp after a success
 * log; a null page, a null or empty list, or a first record without AppInfo falls to onFailure,
 * which toasts and logs fail.
 */
package com.minevik.ui;

import com.lorvalin.model.AppUpdateBean;
import com.lorvalin.util.ToastUtils;
import com.lizimodifier.R;
import com.minevik.LTModifierApplication;
import com.minevik.callback.Callback;
import com.minevik.model.AppInfo;
import com.minevik.model.AppRecord;
import com.minevik.model.PagedList;

class RecommendResultHandler implements Callback {
    final MainFragment fragment;

    RecommendResultHandler(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(PagedList<AppRecord> result) {
        // Nothing runs once the fragment's view is gone; onFailure has no such check when it is
        // called on its own.
        if (fragment.isViewDestroyed()) {
            return;
        }

        AppInfo appInfo;
        AppRecord record;
        if (result == null || result.content == null || result.content.isEmpty()) {
            onFailure();
        } else {
            record = result.content.get(0);
            appInfo = record.appInfo;
            if (appInfo == null) {
                onFailure();
            } else {
                fragment.logEventDetail("recommand_root", "success");
                AppUpdateBean app = new AppUpdateBean();
                app.downloadUrl = appInfo.downloadUrl;
                // The record name fills packageName and the title fills versionName, so they reach
                // the recommend activity under those extras.
                app.packageName = record.name;
                app.versionName = appInfo.title;
                app.localPath = appInfo.icon;
                MainFragment.openRecommendApp(app, LTModifierApplication.getAppContext());
            }
        }
    }

    @Override
    public void onFailure() {
        ToastUtils.showToastRes(R.string.recommand_app_fail);
        fragment.logEventDetail("recommand_root", "fail");
    }
}
