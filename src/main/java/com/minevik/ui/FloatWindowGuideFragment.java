/*
 * Guides the user through granting the floating-window permission before the modifier starts. Open
 * now launches the app's permission settings; off MIUI it then enables and starts ModifierManager
 * at once, while on MIUI it swaps in an already-open button so the user confirms after returning.
 * That confirmation either reveals a root button (MIUI without root enabled) or sets
 * MainFragment.pendingServiceStart, starts the manager and finishes. The root button launches the
 * MIUI root manager, starts the manager if it is not running and finishes.
 */
package com.minevik.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvalin.root.RootManager;
import com.lorvalin.webview.FrameFragment;
import com.lorvalin.util.DeviceCompat;
import com.lorvalin.util.ToastUtils;
import com.lizimodifier.R;
import com.minevik.LTModifierApplication;
import com.minevik.manager.ModifierManager;

public class FloatWindowGuideFragment extends FrameFragment {


    private LinearLayout openFloatViewLayout;
    private TextView cancelView, alreadyOpenView, openNowView, openRootView;

    @Override
    protected String getTitle() {
        return resources.getString(R.string.lt_setting_float_window);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lt_fragment_guide;
    }

    @Override
    protected void bindTitle(ViewGroup parent) {
        super.bindTitle(parent);
        parent.findViewById(R.id.lt_tv_title).setOnClickListener(this);
        openFloatViewLayout = (LinearLayout) parent.findViewById(R.id.lt_open_float_view_layout);
        cancelView = (TextView) parent.findViewById(R.id.lt_tv_cancle);
        alreadyOpenView = (TextView) parent.findViewById(R.id.lt_tv_already_open);
        openNowView = (TextView) parent.findViewById(R.id.lt_tv_open_now);
        cancelView.setOnClickListener(getClickListener());
        openNowView.setOnClickListener(getClickListener());
        alreadyOpenView.setOnClickListener(getClickListener());
        // Stays hidden until a tap on open now on a MIUI device replaces openNowView with it.
        alreadyOpenView.setVisibility(View.GONE);
        openRootView = (TextView) parent.findViewById(R.id.lt_tv_open_root);
        openRootView.setOnClickListener(this);

    }

    @Override
    protected boolean interceptClick(View v, Bundle bundle) {
        switch (v.getId()) {
            case R.id.lt_tv_title:
                // The title finishes the activity directly, while cancel logs first and goes
                // through activity.closeActivity.
                getActivity().finish();
                break;
            case R.id.lt_tv_cancle:
                logClick("cancel");
                activity.closeActivity();
                break;
            case R.id.lt_tv_already_open:
                logClick("gotit");
                // On MIUI without root enabled, only the root button is shown and the method
                // returns here, so the manager is not started and the screen stays open for the
                // root step.
                if (DeviceCompat.isMiuiDevice() && !RootManager.isRootEnabled()) {
                    openRootView.setVisibility(View.VISIBLE);
                    openFloatViewLayout.setVisibility(View.GONE);
                    return super.interceptClick(v, bundle);
                } else {
                    openRootView.setVisibility(View.GONE);
                    openFloatViewLayout.setVisibility(View.VISIBLE);
                }
                // MainFragment.onResume reads this flag, clears it and starts the main service, so
                // the start happens the next time MainFragment resumes.
                MainFragment.pendingServiceStart = true;
                ModifierManager.getInstance(LTModifierApplication.getAppContext()).setEnabled(true);
                ModifierManager.getInstance(LTModifierApplication.getAppContext()).start();
                getActivity().finish();
                break;
            case R.id.lt_tv_open_now:
                logClick("ok");
                openAppPermissionSettings(getActivity());
                // Runs right after launching settings, so off MIUI the manager starts without
                // waiting for the user to come back; on MIUI starting is deferred to the
                // already-open tap.
                if (!DeviceCompat.isMiuiDevice()) {
                    ModifierManager.getInstance(LTModifierApplication.getAppContext()).setEnabled(true);
                    ModifierManager.getInstance(LTModifierApplication.getAppContext()).start();
                } else {
                    openNowView.setVisibility(View.GONE);
                    alreadyOpenView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.lt_tv_open_root:
                // A failed launch only shows a toast, so the manager is still started and the
                // activity still finishes.
                requestRootManager();
                if (!ModifierManager.getInstance(LTModifierApplication.getAppContext()).isRunning()) {
                    ModifierManager.getInstance(LTModifierApplication.getAppContext()).setEnabled(true);
                    ModifierManager.getInstance(LTModifierApplication.getAppContext()).start();
                }

                getActivity().finish();
                break;
        }

        // Every case, including the early return above, ends in the superclass handler.
        return super.interceptClick(v, bundle);
    }


    /**
     * 打开miui系统的root权限管理
     */
    private void requestRootManager() {
        // Any exception from the launch, such as ActivityNotFoundException when no activity
        // handles the MIUI action, is turned into a toast.
        try {
            Intent intent = new Intent();
            intent.setAction("miui.intent.action.ROOT_MANAGER");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToastRes(R.string.root_fail_tips);
        }
    }

    /**
     * Returns without action on a null context. MIUI devices get their own permission editor with
     * the package name passed as extra_pkgname; others get the standard app details settings
     * screen addressed by a package: URI. A failed launch is only printed.
     */
    public void openAppPermissionSettings(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        if (DeviceCompat.isMiuiDevice()) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
