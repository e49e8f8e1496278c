/*
 * Customizes the library feedback screen with a fixed title bar color and a submit button color
 * resource, and logs a chat_submit click before the base class handles the submit tap.
 */
package com.minevik.ui;

import android.os.Bundle;
import android.view.View;

import com.lizimodifier.R;

public class FeedbackFragment extends com.lorvalin.fragment.FeedbackFragment {

    @Override
    protected int getTitleBackgroundColor() {
        // Raw ARGB value with full alpha, whereas getCommitBackgroundRes returns a color resource
        // id.
        return 0xff4c71dc;
    }

    @Override
    protected int getCommitBackgroundRes() {
        return R.color.lt_bg_blue_4c71dc;
    }


    @Override
    protected boolean interceptClick(View v, Bundle bundle) {
        switch (v.getId()) {
            case R.id.lt_feedback_commit:
                logClick("chat_submit");
                break;
        }


        return super.interceptClick(v, bundle);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
