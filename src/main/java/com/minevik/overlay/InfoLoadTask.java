/*
 * Background task started by MainMenuView: it finds the target app, attaches the modifier engine
 * to it, then fills in the menu's name and version text. The worker-thread part initialises
 * ModifierManager once on supported devices. It takes the package from ModifierConfig, or the top
 * package when that is null, and stores it in the static MainMenuView.packageName, which other
 * menu actions read. The UI-thread part writes the name and version into the owner's text views.
 */
package com.minevik.overlay;

import android.os.AsyncTask;

import com.lorvalin.LTApplication;
import com.lorvalin.util.DeviceCompat;
import com.lorvalin.util.PackageUtils;
import com.lizimodifier.R;
import com.minevik.LTModifierApplication;
import com.minevik.manager.ModifierManager;
import com.minevik.tools.ModifierConfig;
import com.minevik.service.engine.ModifierEngine;

class InfoLoadTask extends AsyncTask<Integer, Integer, String> {
	/**
	 * Set by loadAppInfo on the worker thread and read by onAppInfoLoaded on the UI thread after
	 * the task has finished.
	 */
	String appName = null;
	final MainMenuView owner;

	InfoLoadTask(MainMenuView owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Integer... params) {
		return loadAppInfo(params);
	}

	protected String loadAppInfo(Integer... params) {
		if (DeviceCompat.isSupported()) {
			if (!ModifierManager.getInstance(LTModifierApplication.getAppContext()).isInitialized()) {
				// The flag is set before init runs, so later tasks skip the init block.
				ModifierManager.getInstance(LTModifierApplication.getAppContext()).setInitialized(true);
				ModifierManager.getInstance(LTModifierApplication.getAppContext()).init();
			}
		}
		MainMenuView.packageName = ModifierConfig.getCurrentPackage();
		if (MainMenuView.packageName == null)
			MainMenuView.packageName = PackageUtils.getTopPackageName();
		appName = PackageUtils.getAppName(LTModifierApplication.getAppContext(), MainMenuView.packageName);

		ModifierEngine.getInstance(LTApplication.getAppContext()).attachProcess(MainMenuView.packageName);
		// Always returns null; the results travel through appName and the static packageName.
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
	protected void onPostExecute(String result) {
		onAppInfoLoaded(result);

	}

	protected void onAppInfoLoaded(String result) {
		super.onPostExecute(result);
		owner.appNameView.setText(LTApplication.getAppResources(LTModifierApplication.getAppContext()).getString(R.string.game, appName));
		// getVersionName returns an empty string for an unknown package, so the version line gets
		// an empty value rather than null.
		owner.versionView.setText(LTApplication.getAppResources(LTApplication.getAppContext()).getString(R.string.version, MainMenuView.getVersionName(LTModifierApplication.getAppContext(), MainMenuView.packageName)));

	}
}
