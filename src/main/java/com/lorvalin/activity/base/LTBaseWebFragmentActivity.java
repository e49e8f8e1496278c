/*
 * Fragment activity that hosts a BrowserFragment and forwards activity results to it when
 * currentFragment is set, otherwise to the default handling.
 */
package com.lorvalin.activity.base;

import android.content.Intent;

import com.lorvalin.webview.BaseFragment;
import com.lorvalin.webview.BrowserFragment;

public class LTBaseWebFragmentActivity extends LTBaseFragmentActivity {

    @Override
    protected BaseFragment createFragment() {
        return new BrowserFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
