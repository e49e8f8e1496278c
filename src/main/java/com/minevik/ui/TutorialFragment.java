/*
 * Fills eight tutorial text views from a string array, enlarging the first two characters of each
 * entry to 1.6 times size and giving them the lt_font_blue_4a71da color. A title tap closes the
 * activity and reports the click as handled; any other click returns false without calling the
 * superclass handler.
 */
package com.minevik.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvalin.LTApplication;
import com.lorvalin.webview.FrameFragment;
import com.lizimodifier.R;

public class TutorialFragment extends FrameFragment {
    private TextView[] tutorialTextViews;

    @Override
    protected void bindTitle(ViewGroup parent) {
        super.bindTitle(parent);

        // Eight slots for the eight ids below; applyTutorialSpans indexes tutorial_text_array by
        // slot, so the array needs at least eight entries.
        tutorialTextViews = new TextView[8];
        tutorialTextViews[0] = (TextView) parent.findViewById(R.id.lz_tv_tutorial_1);
        tutorialTextViews[1] = (TextView) parent.findViewById(R.id.lz_tv_tutorial_2);
        tutorialTextViews[2] = (TextView) parent.findViewById(R.id.lz_tv_tutorial_3);
        tutorialTextViews[3] = (TextView) parent.findViewById(R.id.lz_tv_tutorial_4);
        tutorialTextViews[4] = (TextView) parent.findViewById(R.id.lz_tv_tutorial_5);
        tutorialTextViews[5] = (TextView) parent.findViewById(R.id.lz_tv_tutorial_6);
        tutorialTextViews[6] = (TextView) parent.findViewById(R.id.lz_tv_tutorial_7);
        tutorialTextViews[7] = (TextView) parent.findViewById(R.id.lz_tv_tutorial_8);

        applyTutorialSpans();
    }

    private void applyTutorialSpans() {
        final Resources res = LTApplication.getResources(LTApplication.getAppContext());
        String[] tutorials = res.getStringArray(R.array.tutorial_text_array);

        final RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.6f);
        // The same two span objects are attached to every string.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(res.getColor(R.color.lt_font_blue_4a71da));

        for (int i = 0; i < tutorialTextViews.length; ++i) {
            SpannableString text = new SpannableString(tutorials[i]);
            // The span covers indices 0 and 1, end exclusive; an entry shorter than two characters
            // makes setSpan throw IndexOutOfBoundsException.
            text.setSpan(sizeSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(colorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tutorialTextViews[i].setText(text);
        }
    }

    @Override
    protected boolean interceptClick(View v, Bundle bundle) {
        boolean intercepted = true;
        switch (v.getId()) {
            case R.id.lt_tv_title:
                activity.closeActivity();
                break;
            default:
                intercepted = false;
        }

        // true only for the title; unlike the other screens, super.interceptClick is never called
        // here.
        return intercepted;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.tutorial);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lt_fragment_tutorial;
    }
}
