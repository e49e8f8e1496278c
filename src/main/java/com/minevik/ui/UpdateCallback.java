package com.minevik.ui;

import com.lorvalin.callback.Callback;
import com.lorvalin.model.AppUpdateBean;
import com.lorvalin.util.ToastUtils;
import com.lizimodifier.R;
import com.minevik.LTModifierApplication;
import com.minevik.overlay.FloatMenuView;

/**
 * onUpdateFound opens the update screen for the version found; onNoUpdate shows the "no update"
 * toast.
 */
class UpdateCallback implements Callback {
    final MainFragment fragment;

    UpdateCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdateFound(AppUpdateBean appUpdateBean) {
        FloatMenuView.launchUpdateActivity(appUpdateBean, LTModifierApplication.getAppContext());
    }

    @Override
    public void onNoUpdate() {
        ToastUtils.showToastRes(R.string.lt_no_update_version);
    }
}
