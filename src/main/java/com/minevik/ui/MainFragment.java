/*
 * Home screen of the modifier. Building the frame wires five menu buttons, sizes them from the
 * screen width, starts a root check thread and an engine preparation task, and shows the app name
 * with its version. The start button branches on MIUI, ModifierManager state and ModifierConfig
 * activation, and either opens the screen with fragment id 3, runs the RootManager flow whose
 * RootStateListener calls back into onRootGranted or requestRecommendApp, or starts LTMainService
 * and finishes. Other buttons open screens in LTDefaultActivity chosen by key_fragment_id, and the
 * static pendingServiceStart flag lets another screen ask for a service start on the next resume.
 */
package com.minevik.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvalin.LTApplication;
import com.lorvalin.model.AppUpdateBean;
import com.lorvalin.model.EventLogBean;
import com.lorvalin.root.RootManager;
import com.lorvalin.root.UploadClient;
import com.lorvalin.stats.StatLogger;
import com.lorvalin.task.TaskExecutor;
import com.lorvalin.webview.FrameFragment;
import com.lorvalin.d.UpdateManager;
import com.lorvalin.util.AppConfig;
import com.lorvalin.util.DeviceCompat;
import com.lorvalin.util.DimenUtils;
import com.lorvalin.util.VersionUtils;
import com.lizimodifier.R;
import com.minevik.LTDefaultActivity;
import com.minevik.LTModifierApplication;
import com.minevik.LTRecommandAppActivity;
import com.minevik.collection.CollectionApi;
import com.minevik.manager.ModifierManager;
import com.minevik.service.LTMainService;
import com.minevik.tools.ModifierConfig;
import com.minevik.tools.ShareDialogLauncher;

public class MainFragment extends FrameFragment {

    private static final String TAG = MainFragment.class.getName();
    View startModifierView, shareView, tutorialView, checkUpdateView, feedbackView;
    TextView appTitleView;
    /**
     * Set by FloatWindowGuideFragment; read and cleared in onResume. Static, so it outlives any
     * single fragment instance.
     */
    public static boolean pendingServiceStart = false;

    /**
     * Start button height as a fraction of its width.
     */
    private final float startAspectRatio = 0.477f;
    /**
     * Scales a 424 px inset for a 1080 px wide design to the real screen width, then converts with
     * DimenUtils.pxToDp: on a 720 px screen 424 × 720 / 1080 = 282.67, cast to 282 before
     * conversion. Computed when the fragment is constructed, so LTApplication must already provide
     * its context.
     */
    private final int startButtonInset = DimenUtils.pxToDp((int) (424 * (1.0f * LTApplication.getScreenWidth(LTApplication.getAppContext()) / 1080)));
    /**
     * Same scaling for the square buttons: 504 becomes 336 on a 720 px screen before conversion.
     */
    private final int buttonInset = DimenUtils.pxToDp((int) (504 * (1.0f * LTApplication.getScreenWidth(LTApplication.getAppContext()) / 1080)));

    @Override
    protected void bindTitle(ViewGroup parent) {
        super.bindTitle(parent);
    }

    @Override
    protected String getTitle() {
        return resources.getString(R.string.app_name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lt_main_layout;
    }

    @Override
    protected ViewGroup createFrame(ViewGroup parent, int index, LayoutInflater inflater) {
        appTitleView = (TextView) parent.findViewById(R.id.lt_tv_title);
        startModifierView = parent.findViewById(R.id.lz_tv_start_modifier);
        shareView = parent.findViewById(R.id.lz_tv_setting_mofifier);
        tutorialView = parent.findViewById(R.id.lz_tv_tutorial);
        checkUpdateView = parent.findViewById(R.id.lz_tv_check_update);
        feedbackView = parent.findViewById(R.id.lz_tv_feedback);
        startModifierView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        tutorialView.setOnClickListener(this);
        checkUpdateView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        setRatioSize(startModifierView, startAspectRatio, startButtonInset);
        setSquareSize(shareView, buttonInset);
        setSquareSize(tutorialView, buttonInset);
        setSquareSize(checkUpdateView, buttonInset);
        setSquareSize(feedbackView, buttonInset);
        //判断是否需要申请root权限
        new Thread(new RootCheckTask(this)).start();
        // ServiceStartTask prepares ModifierEngine on the TaskExecutor, separate from the root
        // check thread.
        TaskExecutor.execute(new ServiceStartTask(this));
        logEvent("start_client");
        appTitleView.setText(resources.getString(R.string.app_name) + VersionUtils.getVersionName(LTModifierApplication.getAppContext()));
        return super.createFrame(parent, index, inflater);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (pendingServiceStart) {
            // Cleared before starting so a later resume does not start the service again;
            // startMainService also finishes the activity.
            pendingServiceStart = false;
            startMainService();
        }
    }

    @Override
    protected boolean interceptClick(View v, Bundle bundle) {
        switch (v.getId()) {
            case R.id.lz_tv_start_modifier:
                startModifier();
                break;
            case R.id.lz_tv_setting_mofifier:
                openShareDialog();
                break;
            case R.id.lz_tv_tutorial:
                openTutorial();
                break;
            case R.id.lz_tv_check_update:
                checkUpdate();
                break;
            case R.id.lz_tv_feedback:
                openFeedback();
                break;
            case R.id.lz_tv_about_us:
                openAboutUs();
                break;
        }
        return super.interceptClick(v, bundle);
    }

    private void openShareDialog() {
        logClick("setting");
        String title = resources.getString(R.string.share_title);
        String content = resources.getString(R.string.share_content);
        String downloadUrl = resources.getString(R.string.share_download_url);
        // Each AppConfig getter is handed the matching resource string.
        ShareDialogLauncher.launch(this.getActivity(), AppConfig.getShareTitle(title), AppConfig.getShareContent(content), AppConfig.getShareDownloadUrl(downloadUrl));
    }

    /**
     * 开启修改器
     */
    private void startModifier() {
        logClick("start");
        //首先确保需要悬浮窗的打开，如未打开导向设置页面
        if (DeviceCompat.isMiuiDevice()) {
            if (!ModifierManager.getInstance(LTModifierApplication.getAppContext()).isRunning()) {
                openMiuiSettings();
            } else if (!ModifierConfig.isActivated()) {
                startRootFlow();
            } else {
                startMainService();
            }
        } else {
            if (ModifierConfig.isActivated()) {
                logEvent("root_already");
                onRootGranted();
            } else {
                startRootFlow();
            }
        }
    }

    /**
     * RootStateListener is registered before initPermScheme so the outcome of the permission
     * scheme is delivered to onRootGranted or requestRecommendApp.
     */
    private void startRootFlow() {
        //检测Root权限
        logEvent("root_notyet");
        UploadClient.init();
        RootManager.setCallback(new RootStateListener(this));
        RootManager.initPermScheme();
        logEvent("root_getprogram");
    }

    /**
     * Called from startModifier and from RootStateListener.onReady. Devices that need MIUI
     * settings but have no running manager go to the fragment id 3 screen first; all others start
     * the service.
     */
    final void onRootGranted() {
        if (DeviceCompat.needsMiuiSettings() && !ModifierManager.getInstance(LTModifierApplication.getAppContext()).isRunning()) {
            openMiuiSettings();
        } else {
            startMainService();
        }
    }

    private void openMiuiSettings() {
        logEvent("is_miui");
        Bundle args = new Bundle();
        // LTDefaultActivity picks the screen from key_fragment_id; this flow uses 3, feedback 1,
        // about 2 and tutorial 5.
        args.putInt("key_fragment_id", 3);
        activity.openActivity(LTDefaultActivity.class, args);
    }

    private void checkUpdate() {
        logClick("update");
        // UpdateCallback opens the update screen when a version is found and shows a toast
        // otherwise.
        UpdateManager.checkUpdate(new UpdateCallback(this));

    }

    private void startMainService() {
        final Intent intent = new Intent(LTApplication.getAppContext(), LTMainService.class);
        LTApplication.getAppContext().startService(intent);
        getActivity().finish();
    }

    private void openFeedback() {
        logClick("chat");
        Bundle args = new Bundle();
        args.putInt("key_fragment_id", 1);
        activity.openActivity(LTDefaultActivity.class, args);
    }

    private void openAboutUs() {
        logClick("about");
        Bundle args = new Bundle();
        args.putInt("key_fragment_id", 2);
        activity.openActivity(LTDefaultActivity.class, args);
    }

    private void openTutorial() {
        logClick("tutorial");
        Bundle bundle = new Bundle();
        bundle.putInt("key_fragment_id", 5);
        activity.openActivity(LTDefaultActivity.class, bundle);
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the caller passes the application context, which
     * has no task of its own. The package name travels under the key com.lizimodifier and the icon
     * address under icon_url; a launch failure is ignored.
     */
    public static void openRecommendApp(AppUpdateBean appUpdateBean, Context context) {

        Intent intent = new Intent(LTModifierApplication.getAppContext(), LTRecommandAppActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.lizimodifier", appUpdateBean.packageName);
        intent.putExtra("download_url", appUpdateBean.downloadUrl);
        intent.putExtra("version_name", appUpdateBean.versionName);
        intent.putExtra("version_code", appUpdateBean.versionCode);
        intent.putExtra("icon_url", appUpdateBean.localPath);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // ignore
        }
    }

    final void requestRecommendApp() {
        logEvent("recommand_root");
        CollectionApi.fetchList(102, 0, 100, new RecommendResultHandler(this));
    }

    /**
     * Side = (screen width - delta) / 2 in integer math; a 1080 px screen with delta 400 gives
     * 340.
     */
    private void setSquareSize(View view, int delta) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = lp.width = (LTApplication.getScreenWidth(LTApplication.getAppContext()) - delta) / 2;
        view.setLayoutParams(lp);
    }

    /**
     * Width = screen width - delta, height = width × ratio truncated: 1080 - 400 = 680 wide, 680 ×
     * 0.477 = 324.36, so 324 high.
     */
    private void setRatioSize(View view, float ratio, int delta) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = LTApplication.getScreenWidth(LTApplication.getAppContext()) - delta;
        lp.height = (int) (lp.width * ratio);
        view.setLayoutParams(lp);

    }

    private void logEvent(String eventKey) {
        EventLogBean eventLogBean = new EventLogBean();
        eventLogBean.action = eventKey;
        StatLogger.logEvent(eventLogBean);
    }

    /**
     * The detail is stored in ckUrl; RecommendResultHandler passes success or fail here.
     */
    void logEventDetail(String eventKey, String detail) {
        EventLogBean eventLogBean = new EventLogBean();
        eventLogBean.action = eventKey;
        eventLogBean.ckUrl = detail;
        StatLogger.logEvent(eventLogBean);
    }
}
