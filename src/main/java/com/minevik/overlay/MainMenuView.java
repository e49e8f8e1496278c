/*
 * Main page of the floating menu panel: it shows the target app's name and version and offers
 * search, screenshot, settings, exit and kill actions. The constructor inflates the layout, wires
 * the buttons to onClick, records the content size in static fields, starts InfoLoadTask and logs
 * a page stat. onClick handles this page's ids, then always passes the id on to
 * FloatMenuView.onClick for the shared cases. Search and settings replace this view's children
 * with a new page; exit, kill and screenshot act outside the panel.
 */
package com.minevik.overlay;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvalin.LTApplication;
import com.lizimodifier.R;
import com.minevik.LTDefaultActivity;
import com.minevik.LTModifierApplication;
import com.minevik.service.LTMainService;
import com.minevik.service.engine.OverlayManager;

public class MainMenuView extends FloatMenuView {

	/**
	 * 主窗口的宽度
	 */
	public static int contentWidth;

	/**
	 * 主窗口的高度
	 */
	public static int contentHeight;

	//参数初始化之后才会生效
	public static String packageName;

	private static String className = MainMenuView.class.getName();

	TextView appNameView;
	TextView versionView;

	private View mainLayout;

	private ImageView killGameButton;

	public MainMenuView(Context context) {
		super(context);
		initViews(context);
		// InfoLoadTask writes to appNameView and versionView, so initViews must assign them before
		// the task is started.
		new InfoLoadTask(this).execute();
		logStat("f_main");
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.lt_float_view_main_layout, this);
		mainLayout = findViewById(R.id.lt_float_view_main_layout);
		// Both the outer layout and the inner content get this listener. The content id has no
		// case in either switch, so taps on the content are consumed there and never reach the
		// outer layout's hide branch.
		mainLayout.setOnClickListener(this);
		// These static sizes are overwritten each time a MainMenuView is built.
		contentWidth = mainLayout.getLayoutParams().width;
		contentHeight = mainLayout.getLayoutParams().height;
		findViewById(R.id.lt_float_view_main_content).setOnClickListener(this);
		findViewById(R.id.lt_exit).setOnClickListener(this);
		findViewById(R.id.lz_tv_search_modifier).setOnClickListener(this);
		findViewById(R.id.lz_tv_screenshot).setOnClickListener(this);
		findViewById(R.id.lz_tv_setting).setOnClickListener(this);
		findViewById(R.id.lz_tv_exit).setOnClickListener(this);

		appNameView = (TextView)findViewById(R.id.lt_tv_appname);
		versionView = (TextView)findViewById(R.id.lt_tv_app_version);
		killGameButton = (ImageView)findViewById(R.id.lt_close_red);
		killGameButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// For this id the whole panel is hidden here, and then the base class also hides the panel
		// content.
		case R.id.lt_float_view_main_layout:
			// 所有子窗口的父容器的点击事件
			OverlayManager.hidePanel(LTModifierApplication.getAppContext());
			break;
		case R.id.lt_close_red:
			// Uses the package found by InfoLoadTask. Before the first task finishes, this is
			// still null.
			killProcess(LTModifierApplication.getAppContext(), packageName);
			break;
		case R.id.lz_tv_search_modifier:
			openSearch();
			break;
		case R.id.lz_tv_screenshot:
			takeScreenshot();
			break;
		case R.id.lz_tv_setting:
			openSettings();
			break;
		case R.id.lz_tv_exit:
			exitApp();
			break;
		}
		super.onClick(v);
	}

	private void exitApp() {
		logEvent("f_exit");
		
		OverlayManager.hidePanel(LTModifierApplication.getAppContext());
		// Both windows are hidden before LTMainService is stopped.
		OverlayManager.hideBall(LTModifierApplication.getAppContext());
		Intent intent = new Intent(LTModifierApplication.getAppContext(), LTMainService.class);
		LTModifierApplication.getAppContext().stopService(intent);
	}

	private void openSearch() {
		logEvent("f_search");
		
		// Search and settings reuse this container in the same way as the back button in
		// FloatMenuView: the children are removed and the new page is added with the panel params.
		removeAllViews();
		addView(new SearchView(LTModifierApplication.getAppContext()), OverlayManager.getPanelParams(LTModifierApplication.getAppContext()));
	}

	private void takeScreenshot() {
		logEvent("f_screenshot");
		new ScreenshotTask(this).execute();
	}

	private void openSettings() {
		logEvent("f_setting");
		
		removeAllViews();
		addView(new SettingFloatView(LTModifierApplication.getAppContext()), OverlayManager.getPanelParams(LTModifierApplication.getAppContext()));
	}

	/**
	 * Looks up versionName through PackageManager. Any exception, including one for an unknown
	 * package, is printed and leads to an empty string, and a null versionName does too.
	 */
	public static String getVersionName(Context context,String packageName) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		String version = null;
		try {
			packInfo = packageManager.getPackageInfo(packageName,0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (version == null) {
			version = "";
		}
		return version;
	}


	/*杀进程*/
	private void killProcess(Context context, String packageName) {
		logEvent("f_kill");
		
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.killBackgroundProcesses(packageName);
		// The home intent, with NEW_TASK and CLEAR_TOP, brings the launcher to the front after the
		// kill request. A failure to start it is ignored.
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		home.addCategory(Intent.CATEGORY_HOME);
		try {
			context.startActivity(home);
		} catch (Exception e) {

		}
	}

	/**
	 * 在LTDefaultActivity中打开页面
	 */
	final void openScreenshotPreview() {
		Bundle args = new Bundle();
		args.putInt("key_fragment_id", 4);
		// The intent is built with the modifier application instance but started through
		// LTApplication's instance. The new-task flag is needed because neither is an activity.
		Intent i = new Intent(LTModifierApplication.getInstance(), LTDefaultActivity.class);
		i.putExtras(args);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		LTApplication.getInstance().startActivity(i);
	}

}
