/*
 * Main-screen base activity that starts an update check on creation and needs two back presses to
 * close. The first press shows a toast, sets exitPending, and schedules BackPressResetTask. A
 * second press before that task runs calls exitApp, which subclasses may override.
 */
package com.lorvalin.activity;

import android.os.Bundle;
import android.view.View;

import com.lorvalin.LTApplication;
import com.lorvalin.StringIds;
import com.lorvalin.activity.base.LTBaseFragmentActivity;
import com.lorvalin.webview.BaseFragment;
import com.lorvalin.d.UpdateManager;
import com.lorvalin.util.ToastUtils;

public class LTBaseMainActivity extends LTBaseFragmentActivity {
    @Override
    protected BaseFragment createFragment() {
        return null;
    }

    /**
     * BackPressResetTask sets this field back to false, which is why it isn't private.
     */
    protected boolean exitPending = false;
    /**
     * One task instance is made per activity and posted again on each hint.
     */
    private Runnable resetTask = new BackPressResetTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateManager.autoCheckUpdate(this);
    }

    @Override
    protected boolean handleBackPressed(View backButton) {
        // While the activity is already finishing, presses change nothing.
        if (!isFinishing()) {
            if (!exitPending) {
                showExitHint();
            } else {
                exitApp();
            }
        }
        return true;
    }

    private void showExitHint() {
        ToastUtils.showToastRes(StringIds.lt_hint_home_back_click_exit_process);
        exitPending = true;
        // a second back press within two seconds exits
        LTApplication.postDelayed(resetTask, 2000L);
    }

    protected void exitApp() {
        finish();
    }
}
