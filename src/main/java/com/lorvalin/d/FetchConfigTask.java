/*
 * Posts the stored config version to the config-list URL in the background; ConfigResponseHandler
 * saves the returned config.
 */
package com.lorvalin.d;

import com.lorvalin.net.ApiRequest;

final class FetchConfigTask implements Runnable {

	@Override
	public void run() {
		ApiRequest.postInBackground(UpdateManager.getConfigListUrl(),
				UpdateManager.buildConfigParams(), new ConfigResponseHandler(this));
	}
}
