/*
 * Base activity that routes clicks, long clicks and back presses into overridable hooks and pairs
 * each start or finish with a slide transition. onClick and onLongClick forward to the handleView
 * methods, which call onViewClicked (required) and onViewLongClick (false by default). Back
 * presses go through handleBackPressed, which by default closes the activity and consumes the
 * event.
 */
package com.lorvalin.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lorvalin.AnimRes;
import com.lorvalin.LayoutIds;

public abstract class LTBaseActivity extends FragmentActivity implements
        View.OnClickListener, View.OnLongClickListener, LTActivityDelegate {

    /**
     * True only between onResume and onPause; subclasses can read it to skip UI work while in the
     * background.
     */
    protected boolean isResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restoreState runs only when the activity is being recreated, after super.onCreate has
        // done its own restore.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With the default handleBackPressed this always returns true, so the framework's back
        // handling is reached only when a subclass returns false.
        if (!handleBackPressed(null)) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onClick(View v) {
        handleViewClick(v, null);
    }

    @Override
    public final void handleViewClick(View v, Bundle extras) {
        onViewClicked(v, extras);
    }

    protected abstract void onViewClicked(View v, Bundle extras);

    @Override
    public boolean onLongClick(View v) {
        return handleViewLongClick(v, null);
    }

    @Override
    public boolean handleViewLongClick(View v, Bundle extras) {
        return onViewLongClick(v, extras);
    }

    protected boolean onViewLongClick(View v, Bundle extras) {
        return false;
    }

    protected boolean handleBackPressed(View v) {
        closeActivity();
        return true;
    }

    @Override
    public void openActivity(Class<? extends LTBaseActivity> cls,
            Bundle extras) {
        openActivityWithTransition(cls, 2, extras);
    }

    public void openActivityWithTransition(
            Class<? extends LTBaseActivity> cls, int transitionType,
            Bundle extras) {
        // The intent is built from the application context, and extras are copied in only when
        // given.
        final Intent intent = new Intent(getApplicationContext(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        // Must follow startActivity directly, since overridePendingTransition applies to the
        // transition just requested.
        applyTransition(transitionType, true);
    }

    @Override
    public void closeActivity() {
        finishWithTransition(2);
    }

    public void finishWithTransition(int transitionType) {
        // Runs after finish for the same reason, so the close animation applies to this finish.
        finish();
        applyTransition(transitionType, false);
    }

    @Override
    public void finish() {
        super.finish();
    }

    protected void applyTransition(int transitionType, boolean isNext) {
        // Any transition type other than 2 leaves both at 0, which tells overridePendingTransition
        // to use no animation.
        int enterAnim = 0;
        int exitAnim = 0;
        switch (transitionType) {
            case 2:
                // isNext picks the open pair when starting an activity and the close pair when
                // finishing one.
                enterAnim = isNext ? AnimRes.lt_activity_open_enter
                        : AnimRes.lt_activity_close_enter;
                exitAnim = isNext ? AnimRes.lt_activity_open_exit
                        : AnimRes.lt_activity_close_exit;
                break;
        }
        overridePendingTransition(enterAnim, exitAnim);
    }

    protected int getDefaultLayoutId() {
        return LayoutIds.lt_activity_default;
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    protected final Bundle getIntentExtras() {
        final Intent intent = getIntent();
        // Null when there is no intent or it carries no extras.
        return intent != null ? intent.getExtras() : null;
    }
}
