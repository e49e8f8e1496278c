package com.minevik.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvalin.LTApplication;
import com.lorvalin.util.AppConfig;
import com.lizimodifier.R;
import com.minevik.LTModifierApplication;
import com.minevik.LTWebFragmentActivity;
import com.minevik.service.engine.OverlayManager;

/**
 * Settings page of the floating menu. Every click goes to FloatMenuView.onClick first; only the
 * install-necessary entry gets extra handling here.
 */
public class SettingFloatView extends FloatMenuView {

    public SettingFloatView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lt_setting_float_view_layout, this);

        findViewById(R.id.lt_exit).setOnClickListener(this);
        findViewById(R.id.lt_back).setOnClickListener(this);

        findViewById(R.id.lz_tv_about_us).setOnClickListener(this);
        findViewById(R.id.lz_tv_check_update).setOnClickListener(this);
        View necessaryView = findViewById(R.id.lz_tv_install_necessary);
        necessaryView.setOnClickListener(this);
        // The entry's visibility follows AppConfig each time the view is built, and each outcome
        // logs its own stat.
        if (AppConfig.isProductNecessaryShown()) {
            logStat("must_install_appear");
            necessaryView.setVisibility(View.VISIBLE);
        } else {
            logStat("must_install_disappear");
            necessaryView.setVisibility(View.GONE);
        }
        findViewById(R.id.lz_tv_feedback).setOnClickListener(this);

        // The outer layout and its content also route taps through onClick.
        findViewById(R.id.lt_float_view_main_layout).setOnClickListener(this);
        findViewById(R.id.lt_float_view_main_content).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lz_tv_install_necessary:
                logEvent("must_install");
                String productNecessaryUrl = AppConfig.getProductNecessaryUrl();
                LTWebFragmentActivity.start(LTApplication.getContext(), productNecessaryUrl, "");
                // This sets the panel GONE but leaves it attached to the window manager, so
                // switchToPanel can make it visible again.
                OverlayManager.hidePanelContent(LTModifierApplication.getContext());
                break;
        }
    }

}
