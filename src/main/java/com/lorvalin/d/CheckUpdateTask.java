/*
 * Posts the check-update parameters gzipped to the check-update URL; CheckUpdateCallback reads
 * this task's listener to report the result.
 */
package com.lorvalin.d;

import com.lorvalin.callback.Callback;
import com.lorvalin.net.ApiRequest;

final class CheckUpdateTask implements Runnable {

	final Callback listener;

	CheckUpdateTask(Callback listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		ApiRequest
				.postGzipped(UpdateManager.getCheckUpdateUrl(),
						UpdateManager.buildCheckParams(),
						new CheckUpdateCallback(this));
	}
}
