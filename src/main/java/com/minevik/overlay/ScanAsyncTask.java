package com.minevik.overlay;

import android.os.AsyncTask;

import com.lorvalin.util.ToastUtils;
import com.lorvalin.util.MediaUtils;
import com.minevik.LTModifierApplication;
import com.minevik.tools.ScanEngine;
import com.minevik.jni.LTScanResult;
import com.minevik.service.engine.OverlayManager;

/**
 * Runs ScanEngine.scan off the UI thread; the result passed on is always null.
 */
class ScanAsyncTask extends AsyncTask<Integer, Integer, LTScanResult> {
	final MainMenuView owner;

	ScanAsyncTask(MainMenuView owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before the background step, so the panel content is already hidden
		// when the scan starts.
		OverlayManager.hidePanelContent(LTModifierApplication.getAppContext());
	}

	@Override
	protected LTScanResult doInBackground(Integer... params) {
		return scan(params);
	}

	protected LTScanResult scan(Integer... params) {
		ScanEngine.scan();

		// Registers the result file with the media scanner after the scan.
		MediaUtils.scanFile(LTModifierApplication.getAppContext(), ScanEngine.getResultPath());
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(LTScanResult result) {
		onScanFinished(result);
	}

	protected void onScanFinished(LTScanResult result) {
		super.onPostExecute(result);
		// Runs on the UI thread: shows the result path, then opens page 4.
		ToastUtils.showToastText(ScanEngine.getResultPath());
		owner.openFragment();
	}
}
