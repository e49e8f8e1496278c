/*
 * Callback passed to UpdateManager by FloatMenuView.checkUpdate. It keeps the menu view only to
 * log the update event through its protected logEvent.
 */
package com.minevik.overlay;

import com.lorvalin.callback.Callback;
import com.lorvalin.model.AppUpdateBean;
import com.lorvalin.util.ToastUtils;
import com.lizimodifier.R;
import com.minevik.LTModifierApplication;
import com.minevik.service.engine.OverlayManager;

/**
 * UpdateManager callback: onNoUpdate shows the "no update" toast; onUpdateFound opens the update
 * screen.
 */
class UpdateCheckListener implements Callback {
	final FloatMenuView owner;

	UpdateCheckListener(FloatMenuView owner) {
		this.owner = owner;
	}

	@Override
	public void onNoUpdate() {
		// 没有更新应用回调
		ToastUtils.showToastRes(R.string.lt_no_update_version);
	}

	@Override
	public void onUpdateFound(AppUpdateBean bean) {
		// 有更新应用
		owner.logEvent("f_update");
		FloatMenuView.launchUpdateActivity(bean, LTModifierApplication.getAppContext());
		// The panel is hidden only when an update is found, after the update activity has been
		// launched.
		OverlayManager.hidePanel(LTModifierApplication.getAppContext());
	}
}
