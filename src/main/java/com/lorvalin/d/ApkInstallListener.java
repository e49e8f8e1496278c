package com.lorvalin.d;

import android.content.Context;

import com.lorvalin.callback.Callback;
import com.lorvalin.model.AppUpdateBean;
import com.lorvalin.update.UpdateHandler;

final class ApkInstallListener implements Callback {

	final Context context;

	ApkInstallListener(Context context) {
		this.context = context;
	}

	@Override
	public void onEvent(AppUpdateBean updateInfo) {
		UpdateHandler.handleUpdate(updateInfo, context, true);
	}

	@Override
	public void onStart() {
	}
}
