/*
 * Chooses the fragment this activity hosts from the id returned by getFragmentId. Ids 1 to 5 each
 * map to one screen, and a negative id yields null. Any other id, including 0 and values above 5,
 * falls back to the superclass's choice.
 */
package com.minevik;

import com.lorvalin.activity.LTDefaultFragmentActivity;
import com.lorvalin.webview.BaseFragment;
import com.minevik.ui.AboutFragment;
import com.minevik.ui.FeedbackFragment;
import com.minevik.ui.FloatWindowGuideFragment;
import com.minevik.ui.ScreenshotPreviewFragment;
import com.minevik.ui.TutorialFragment;

public class LTDefaultActivity extends LTDefaultFragmentActivity {
    @Override
    protected BaseFragment createFragment() {
        int fragmentId = getFragmentId();
        // Returns before the switch, so a negative id never reaches the superclass fallback.
        if (fragmentId < 0) {
            return null;
        }

        BaseFragment fragment;
        switch (fragmentId) {
            case 1:
                fragment = new FeedbackFragment();
                break;
            case 2:
                fragment = new AboutFragment();
                break;
            case 3:
                fragment = new FloatWindowGuideFragment();
                break;
            case 4:
                fragment = new ScreenshotPreviewFragment();
                break;
            case 5:
                fragment = new TutorialFragment();
                break;
            default:
                // For example, id 6 reaches here and returns whatever the superclass creates.
                fragment = super.createFragment();
        }
        return fragment;
    }
}
