/*
 * Dialog-style activity that recommends another app. onCreate fills an AppUpdateBean from intent
 * extras, shows the icon and name, and logs a view event. It then checks whether the recommended
 * package is installed and, if so, relabels the main button to open. The main button tries three
 * things in order: launch the installed app, hand off through a custom intent action when a fixed
 * package is present, or download. Every handled click finishes the activity.
 */
package com.minevik;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorvalin.model.AppUpdateBean;
import com.lorvalin.model.ClickLogBean;
import com.lorvalin.model.EventLogBean;
import com.lorvalin.stats.StatLogger;
import com.lorvalin.d.UpdateManager;
import com.lizimodifier.R;

public class LTRecommandAppActivity extends Activity implements OnClickListener {

    private static final String TAG = LTRecommandAppActivity.class.getName();
    ImageView iconView;
    TextView nameView;
    AppUpdateBean appInfo;
    private TextView openButton;
    /**
     * Set only by refreshButtonState and never cleared; it decides between launching and
     * downloading in onClick.
     */
    private boolean installed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_activity_recommand_app);
        iconView = (ImageView) findViewById(R.id.lt_recommand_icon);
        iconView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.lt_tv_recommand_name);
        nameView.setOnClickListener(this);
        openButton = (TextView) findViewById(R.id.lt_tv_download_high);
        this.findViewById(R.id.lt_exit).setOnClickListener(this);
        this.findViewById(R.id.lt_tv_download_high).setOnClickListener(this);
        appInfo = new AppUpdateBean();
        Intent intent = getIntent();
        // Without an intent or extras, every field stays null. The icon then falls back to the
        // empty-URI image, and the name shows empty.
        if (intent != null && intent.getExtras() != null) {
            appInfo.versionName = intent.getExtras().getString("version_name");
            appInfo.downloadUrl = intent.getExtras().getString("download_url");
            // The icon address is kept in localPath and used below as the image URI.
            appInfo.localPath = intent.getExtras().getString("icon_url");
            appInfo.packageName = intent.getExtras().getString("com.lizimodifier");
        }

        // The launcher icon covers loading, a missing URI and a failed load. The image is cached
        // in memory only, never on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .build();
        ImageLoader.getInstance().displayImage(appInfo.localPath, iconView, options);
        nameView.setText(appInfo.versionName);
        sendStat("recommand_root");
        // Must run after appInfo is filled, because it looks up appInfo.packageName.
        this.refreshButtonState();
    }

    private void sendStat(String action) {
        EventLogBean eventBean = new EventLogBean();
        eventBean.action = action;
        StatLogger.logEvent(eventBean);
    }

    /**
     * Click variant of the logger: the second argument records the choice, either download or
     * cancel, under the recommand_root action.
     */
    private void sendStat(String action, String ckUrl) {
        ClickLogBean clickBean = new ClickLogBean();
        clickBean.action = action;
        clickBean.ckUrl = ckUrl;
        StatLogger.logEvent(clickBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lt_tv_download_normal:
                if (installed) {
                    this.launchApp(appInfo.packageName);
                } else {
                    sendStat("recommand_root", "download");
                    UpdateManager.downloadApkByPlainName(appInfo);
                }
                this.finish();
                break;
            // Priority order: the installed app first, then the hand-off when the fixed package
            // exists, then a direct download.
            case R.id.lt_tv_download_high:
                // 优先下载
                if (installed) {
                    this.launchApp(appInfo.packageName);
                } else if (this.isPackageInstalled("com.pp.assistant")) {
                    // This branch logs its own download stat inside launchOtherApp, so each path
                    // logs download exactly once.
                    this.launchOtherApp();
                } else {
                    sendStat("recommand_root", "download");
                    UpdateManager.downloadApkByPlainName(appInfo);
                }
                this.finish();
                break;
            case R.id.lt_exit:
                sendStat("recommand_root", "cancel");
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the recommended package name with fixed extras to whatever activity handles the custom
     * action. The download stat is logged before the attempt, so it counts even when the hand-off
     * fails.
     */
    private void launchOtherApp() {
        sendStat("recommand_root", "download");
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("appId", 0);
            bundle.putString("key_app_name", appInfo.packageName);
            bundle.putString("pd", "incr_update");
            Intent intent = new Intent();
            intent.setAction("com.pp.intent.action.INVOKE");
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            // If startActivity throws, for example because no activity handles the action, the app
            // is downloaded directly instead.
            UpdateManager.downloadApkByPlainName(appInfo);
        }
    }

    /**
     * Any exception from starting the launch intent is printed and swallowed, so onClick still
     * finishes the activity.
     */
    private void launchApp(String pkg) {
        PackageManager pm = this.getPackageManager();
        if (pm == null) {
            return;
        }
        try {
            Intent intent = pm.getLaunchIntentForPackage(pkg);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package; that case is caught and
     * reported as not installed.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Only switches to the open state; an uninstalled package leaves the button's label from the
     * layout untouched.
     */
    private void refreshButtonState() {
        if (this.isPackageInstalled(appInfo.packageName)) {
            installed = true;
            openButton.setText(R.string.open);
        }
    }

}
