/*
 * Handles the config-list response: when state.code is 2000000 it passes the data object to
 * UpdateManager.saveConfig. Anything else, including exceptions, is dropped, with nothing stored
 * or reported.
 */
package com.lorvalin.d;

import java.util.Map;

import com.lorvalin.net.ResponseCallback;

import org.json.JSONObject;

class ConfigResponseHandler implements ResponseCallback {
	
	final FetchConfigTask owner;
	
	ConfigResponseHandler(FetchConfigTask owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Map<String, Object> headers, byte[] responseBody) {
		try {
			String responseString = new String(responseBody, "UTF-8");
			JSONObject json = new JSONObject(responseString);
			// state.code为2000000时为返回成功。
			JSONObject stateObj = (JSONObject) json.get("state");
			if ((Integer) stateObj.get("code") != 2000000) {
				return;
			}
			json = new JSONObject(json.opt("data").toString());
			UpdateManager.saveConfig(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request errors are ignored, so the stored config stays as it was.
	 */
	@Override
	public void onError(Map<String, Object> headers, int state) {
	}

}
