/*
 * Declares the click, long-click, navigation and window operations that LTBaseActivity implements,
 * so callers can drive an activity through this interface.
 */
package com.lorvalin.activity.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

public interface LTActivityDelegate {

    public boolean handleViewLongClick(View v, Bundle extras);

    public void handleViewClick(View v, Bundle extras);

    public void openActivity(Class<? extends LTBaseActivity> cls, Bundle extras);

    public void closeActivity();

    public void finish();

    public Window getWindow();

}
