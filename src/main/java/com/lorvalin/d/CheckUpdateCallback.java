/*
 * Turns the update-check response into exactly one result for the task's listener through
 * UpdateManager.notifyResult. A found update needs state.code 2000000, a data object whose
 * isNeedUpdate is not 0, and an app object that parses. Every other path, including transport
 * errors and any exception, reports no update.
 */
package com.lorvalin.d;

import java.util.Map;

import com.lorvalin.model.AppUpdateBean;
import com.lorvalin.net.ResponseCallback;

import org.json.JSONObject;

class CheckUpdateCallback implements ResponseCallback {

	final CheckUpdateTask owner;

	CheckUpdateCallback(CheckUpdateTask owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Map<String, Object> headers,
			byte[] responseBody) {
		try {
			String responseString = new String(responseBody, "UTF-8");
			JSONObject json = new JSONObject(responseString);
			// state.code为2000000时为返回成功。
			JSONObject stateObj = (JSONObject) json.get("state");
			// A code that is not an Integer throws ClassCastException and lands in the catch
			// block, which also reports no update.
			if ((Integer) stateObj.get("code") != 2000000) {
				UpdateManager.notifyResult(false, null, owner.listener);
				return;
			}

			// 无新版本
			json = new JSONObject(json.opt("data").toString());
			int isNeedUpdate = (Integer) json.get("isNeedUpdate");

			// Only 0 means no update; any other integer, such as 1 or 2, goes on to parsing.
			if (isNeedUpdate == 0) {
				UpdateManager.notifyResult(false, null, owner.listener);
				return;
			}

			// 有新版本
			AppUpdateBean updateInfo = UpdateManager.parseAppInfo(json);
			if (updateInfo == null) {
				UpdateManager.notifyResult(false, null, owner.listener);
			} else {
				UpdateManager.notifyResult(true, updateInfo, owner.listener);
			}

		} catch (Exception e) {
			e.printStackTrace();
			UpdateManager.notifyResult(false, null, owner.listener);
		}
	}

	@Override
	public void onError(Map<String, Object> headers, int state) {
		UpdateManager.notifyResult(false, null, owner.listener);
	}
}
