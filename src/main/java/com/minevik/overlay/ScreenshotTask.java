/*
 * Takes a root screenshot on a background thread while the overlay panel content is hidden, then
 * toasts the saved path and has the owning menu open its preview. Each AsyncTask callback
 * delegates to a protected method (takeScreenshot, updateProgress, onScreenshotTaken) that a
 * subclass can override, and those methods call the AsyncTask super callbacks.
 */
package com.minevik.overlay;

import android.os.AsyncTask;

import com.lorvalin.util.ToastUtils;
import com.lorvalin.util.MediaUtils;
import com.minevik.LTModifierApplication;
import com.minevik.tools.ScreenshotEngine;
import com.minevik.jni.LTScanResult;
import com.minevik.service.engine.OverlayManager;

/**
 * Runs ScreenshotEngine.takeScreenshot off the UI thread; the result passed on is always null.
 */
class ScreenshotTask extends AsyncTask<Integer, Integer, LTScanResult> {
	final MainMenuView owner;

	ScreenshotTask(MainMenuView owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before the background step, so the panel content is already hidden
		// when the screenshot is taken.
		OverlayManager.hidePanelContent(LTModifierApplication.getAppContext());
	}

	@Override
	protected LTScanResult doInBackground(Integer... params) {
		return takeScreenshot(params);
	}

	protected LTScanResult takeScreenshot(Integer... params) {
		// This blocks until the su process ends, so the scan and the toast come after screencap
		// exits. A failed su run is only printed, and the path still names the file chosen for
		// this shot.
		ScreenshotEngine.takeScreenshot();

		// Registers the screenshot with the media scanner.
		MediaUtils.scanFile(LTModifierApplication.getAppContext(), ScreenshotEngine.getScreenshotPath());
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
		onScreenshotTaken(result);
	}

	protected void onScreenshotTaken(LTScanResult result) {
		super.onPostExecute(result);
		// Runs on the UI thread: shows the result path, then opens page 4.
		ToastUtils.showToastText(ScreenshotEngine.getScreenshotPath());
		owner.openScreenshotPreview();
	}
}
