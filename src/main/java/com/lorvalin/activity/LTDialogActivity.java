/*
 * Shows a dialog handed over through LTApplication's shared data. When that data is a Bundle, the
 * serialized DialogCreator and DialogView are read from it, both entries are removed, and
 * DialogUtils shows the dialog on this activity. Any other shared value finishes the activity. A
 * home-key or recent-apps event from the registered listener also finishes it.
 */
package com.lorvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvalin.LTApplication;
import com.lorvalin.activity.base.LTBaseActivity;
import com.lorvalin.dialog.DialogCreator;
import com.lorvalin.dialog.DialogUtils;
import com.lorvalin.dialog.DialogView;
import com.lorvalin.receiver.HomeKeyListener;
import com.lorvalin.receiver.LTHomeKeyReceiver;

public class LTDialogActivity extends LTBaseActivity implements HomeKeyListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An instance recreated from saved state finishes at once without registering the home-key
		// listener. onDestroy still calls removeListener in that case.
		if (savedInstanceState != null) {
			finish();
		} else {
			LTHomeKeyReceiver.addListener(getApplicationContext(), this);
			showPendingDialog();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		showPendingDialog();
	}

	private void showPendingDialog() {
		Object extra = LTApplication.getSharedData();
		if (extra instanceof Bundle) {
			Bundle data = (Bundle) extra;
			DialogCreator creator = (DialogCreator) data
					.getSerializable("PPIDialogCreator");
			DialogView view = (DialogView) data
					.getSerializable("PPIDialogView");
			// Removing the entries stops a later onNewIntent from finding the same creator and
			// view in this Bundle again.
			data.remove("PPIDialogCreator");
			data.remove("PPIDialogView");

			DialogUtils.showDialog(this, creator, view);

		} else {
			finish();
		}
	}

	@Override
	protected void onViewClicked(View v, Bundle options) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LTHomeKeyReceiver.removeListener(getApplicationContext(), this);
	}

	@Override
	public void onHomeKey() {
		finish();
	}

	@Override
	public void onRecentApps() {
		finish();
	}
}
