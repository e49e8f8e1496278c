/*
 * Update-check callback that passes a found update to UpdateHandler with the flag true; the
 * no-update case, failed checks included, does nothing.
 */
package com.lorvalin.d;

import android.content.Context;

import com.lorvalin.callback.Callback;
import com.lorvalin.model.AppUpdateBean;
import com.lorvalin.update.UpdateHandler;

final class AutoUpdateCallback implements Callback {

	final Context context;

	AutoUpdateCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onUpdateFound(AppUpdateBean updateInfo) {
		UpdateHandler.handleUpdate(updateInfo, context, true);
	}

	@Override
	public void onNoUpdate() {
	}
}
