/*
 * Shared base for the floating menu panel pages: it handles the clicks the pages have in common
 * and gives them logging helpers. onClick branches on the view id and calls OverlayManager to hide
 * the panel, its content or the ball, or replaces this layout's children with a new MainMenuView.
 * The feedback, about and update pages are started as activities from the application context,
 * with FLAG_ACTIVITY_NEW_TASK. The logging helpers put an action, and optionally a page, into a
 * ClickLogBean or an EventLogBean and hand it to StatLogger.
 */
package com.minevik.overlay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvalin.d.UpdateManager;
import com.lorvalin.model.AppUpdateBean;
import com.lorvalin.model.ClickLogBean;
import com.lorvalin.model.EventLogBean;
import com.lorvalin.stats.StatLogger;
import com.lizimodifier.R;
import com.minevik.LTCheckUpdateActivity;
import com.minevik.LTDefaultActivity;
import com.minevik.LTModifierApplication;
import com.minevik.service.engine.OverlayManager;

public class FloatMenuView extends LinearLayout implements View.OnClickListener {

	public final static String TAG = FloatMenuView.class.getName();

	public FloatMenuView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		// Subclasses such as MainMenuView call this after their own switch, so an id handled in
		// both runs both branches. Ids with no case here do nothing.
		switch (v.getId()) {
		// 所有子窗口的父容器的点击事件
		case R.id.lt_float_view_main_layout:
			OverlayManager.hidePanelContent(LTModifierApplication.getAppContext());
			break;

		case R.id.lz_tv_check_update:
			checkUpdate();
			break;
		case R.id.lz_tv_feedback:
			openFeedback();
			// Feedback and about open a full activity, so the panel and the ball are both hidden
			// afterwards.
			OverlayManager.hidePanel(LTModifierApplication.getAppContext());
			OverlayManager.hideBall(LTModifierApplication.getAppContext());
			break;
		case R.id.lz_tv_about_us:
			openAbout();
			OverlayManager.hidePanel(LTModifierApplication.getAppContext());
			OverlayManager.hideBall(LTModifierApplication.getAppContext());
			break;
		case R.id.lt_back:
			// The current page is removed before the new MainMenuView is added with the panel
			// params, so the container holds one page at a time.
			removeAllViews();
			addView(new MainMenuView(LTModifierApplication.getAppContext()), OverlayManager.getPanelParams(LTModifierApplication.getAppContext()));
			break;
		case R.id.lt_close:
			logEvent("f_close");
			OverlayManager.hidePanelContent(LTModifierApplication.getAppContext());
			break;
		case R.id.lt_exit:
			// 隐藏大悬浮窗
			OverlayManager.hidePanel(LTModifierApplication.getAppContext());
			break;

		default:
			break;
		}
	}

	private void checkUpdate() {
		// The outcome comes back through the UpdateCheckListener callbacks. The listener keeps
		// this view so it can log the update event.
		UpdateManager.checkUpdate(new UpdateCheckListener(this));
	}

	private void openFeedback() {
		logEvent("f_chat");
		Bundle args = new Bundle();
		// key_fragment_id picks the page LTDefaultActivity shows: 1 here, 2 in openAbout, 4 in
		// MainMenuView.openScreenshotPreview.
		args.putInt("key_fragment_id", 1);
		Intent i = new Intent(LTModifierApplication.getAppContext(), LTDefaultActivity.class);
		// Android requires the new-task flag when startActivity is called on a non-activity
		// context such as the application context.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtras(args);
		LTModifierApplication.getAppContext().startActivity(i);
	}

	private void openAbout() {
		logEvent("f_about");
		
		Bundle args = new Bundle();
		args.putInt("key_fragment_id", 2);
		Intent i = new Intent(LTModifierApplication.getAppContext(), LTDefaultActivity.class);
		i.putExtras(args);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		LTModifierApplication.getAppContext().startActivity(i);
	}

	/**
	 * Static, so UpdateCheckListener can call it without a view. It copies the bean's fields into
	 * extras for LTCheckUpdateActivity and sets check_update to 1; localPath is sent under the
	 * icon_url key. If the activity fails to start, the exception is swallowed.
	 */
	public static void launchUpdateActivity(AppUpdateBean bean, Context ctx) {
		Intent intent = new Intent(LTModifierApplication.getAppContext(), LTCheckUpdateActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("com.lizimodifier", bean.packageName);
		intent.putExtra("download_url", bean.downloadUrl);
		intent.putExtra("version_name", bean.versionName);
		intent.putExtra("version_code", bean.versionCode);
		intent.putExtra("icon_url", bean.localPath);
		intent.putExtra("check_update", 1);
		intent.putExtra("des", bean.updateDes);
		try {
			ctx.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Click actions go into a ClickLogBean. The logStat pair below set the same fields on an
	 * EventLogBean.
	 */
	protected void logEvent(String event) {
		ClickLogBean log = new ClickLogBean();
		log.action = event;
		StatLogger.logEvent(log);
	}
	
	protected void logEvent(String event, String page) {
		ClickLogBean log = new ClickLogBean();
		log.action = event;
		log.page = page;
		StatLogger.logEvent(log);
	}
	
	protected void logStat(String event) {
		EventLogBean log = new EventLogBean();
		log.action = event;
		StatLogger.logEvent(log);
	}
	
	protected void logStat(String event, String page) {
		EventLogBean log = new EventLogBean();
		log.action = event;
		log.page = page;
		StatLogger.logEvent(log);
	}
}
