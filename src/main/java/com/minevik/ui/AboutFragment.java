/*
 * Shows the about layout under the about title string. Tapping lt_tv_experience or the title
 * closes the hosting activity, and every click, closing or not, is still passed on to the
 * superclass handler.
 */
package com.minevik.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lorvalin.webview.FrameFragment;
import com.lizimodifier.R;

/**
 * 关于我们页面
 */
public class AboutFragment extends FrameFragment {
    @Override
    protected void bindTitle(ViewGroup parent) {
        super.bindTitle(parent);
    }

    @Override
    protected String getTitle() {
        return resources.getString(R.string.lt_text_about);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lt_fragment_about_us;
    }

    @Override
    protected boolean interceptClick(View v, Bundle bundle) {
        switch (v.getId()) {
            case R.id.lt_tv_experience:
            case R.id.lt_tv_title:
                // Both ids share this case, so either one closes the activity before the base
                // class sees the click.
                activity.closeActivity();
                break;
        }
        return super.interceptClick(v, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
