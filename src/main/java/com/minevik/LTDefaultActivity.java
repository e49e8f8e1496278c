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
        // A negative id yields no fragment. Ids 1 to 5 pick the screens below; any other id falls
        // back to the base class.
        int fid = getFragmentId();
        if (fid < 0) {
            return null;
        }

        BaseFragment f;
        switch (fid) {
            case 1:
                f = new FeedbackFragment();
                break;
            case 2:
                f = new AboutFragment();
                break;
            case 3:
                f = new FloatWindowGuideFragment();
                break;
            case 4:
                f = new ScreenshotPreviewFragment();
                break;
            case 5:
                f = new TutorialFragment();
                break;
            default:
                // The base class decides what an unknown id shows.
                f = super.createFragment();
        }
        return f;
    }
}
