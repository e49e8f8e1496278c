package com.minevik.ui;

import com.lorvalin.callback.Callback;
import com.lorvalin.model.AppUpdateBean;
import com.lorvalin.util.ToastUtils;
import com.lizimodifier.R;
import com.minevik.LTModifierApplication;
import com.minevik.overlay.FloatMenuView;

/**
 * onEvent opens the update screen for the version found; onStart shows the "no update" toast.
 */
class UpdateCallback implements Callback {
    final MainFragment fragment;

    UpdateCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(AppUpdateBean appUpdateBean) {
        FloatMenuView.launchUpdateActivity(appUpdateBean, LTModifierApplication.getAppContext());
    }

    @Override
    public void onStart() {
        ToastUtils.showToastRes(R.string.lt_no_update_version);
    }
}
