/*
 * Dialog-style activity that offers an app update. onCreate builds an AppUpdateBean from the
 * intent's download URL and description extras, shows the description and logs one view event.
 * onClick logs the chosen action and starts the download for either download button.
 */
package com.minevik;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.lorvalin.model.AppUpdateBean;
import com.lorvalin.model.ClickLogBean;
import com.lorvalin.model.EventLogBean;
import com.lorvalin.stats.StatLogger;
import com.lorvalin.d.UpdateManager;
import com.lizimodifier.R;

public class LTCheckUpdateActivity extends Activity implements OnClickListener {
	private static final String TAG = LTCheckUpdateActivity.class.getName();

	private TextView descriptionView;
	private AppUpdateBean updateInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set. Moving this after
		// setContentView makes the framework throw.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lt_activity_check_update);
		descriptionView = (TextView) findViewById(R.id.lt_tv_recommand_name);
		this.findViewById(R.id.lt_exit).setOnClickListener(this);
		this.findViewById(R.id.lt_tv_download_normal).setOnClickListener(this);
		this.findViewById(R.id.lt_tv_download_high).setOnClickListener(this);
		updateInfo = new AppUpdateBean();
		// Expects the launching intent to carry extras under the keys download_url and des.
		updateInfo.downloadUrl = getIntent().getExtras().getString("download_url");
		updateInfo.updateDes = getIntent().getExtras().getString("des");
		descriptionView.setText(updateInfo.updateDes);
		// Logged on every onCreate, so an activity recreated after a configuration change logs the
		// dialog again.
		this.sendDialogStat();
	}

	@Override
	public void onClick(View v) {
		// Every click finishes the dialog. Both download buttons start the download.
		switch (v.getId()) {
		case R.id.lt_tv_download_normal:
		case R.id.lt_tv_download_high:
			// The same bean built in onCreate is handed over, carrying the download URL from the
			// extras.
			UpdateManager.downloadApk(updateInfo);
			this.sendClickStat("update");
			break;
		case R.id.lt_exit:
			this.sendClickStat("cancel");
			break;
		default:
			break;
		}
		// The finish runs outside the switch, so it also covers ids that fall to default.
		this.finish();
	}

	private void sendDialogStat() {
		EventLogBean eventBean = new EventLogBean();
		eventBean.action = "updata_dialog";
		StatLogger.logEvent(eventBean);
	}

	/**
	 * Click events carry only the action string: update for either download button, cancel for
	 * exit.
	 */
	private void sendClickStat(String action) {
		ClickLogBean clickBean = new ClickLogBean();
		clickBean.action = action;
		StatLogger.logEvent(clickBean);
	}

}
