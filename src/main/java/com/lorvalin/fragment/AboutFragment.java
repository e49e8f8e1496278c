/*
 * Shows the about screen. FrameFragment inflates the about layout and calls bindTitle, which wires
 * the title bar, hooks the experience text to the shared click listener and fills in the hint text
 * with one coloured stretch. A click on the experience text or the title closes the host activity.
 * The click still reaches the activity's own handler because the superclass's interceptClick
 * returns false.
 */
package com.lorvalin.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvalin.ColorIds;
import com.lorvalin.LayoutIds;
import com.lorvalin.StringIds;
import com.lorvalin.ViewIds;
import com.lorvalin.webview.FrameFragment;

public class AboutFragment extends FrameFragment {
    private TextView mTvHint;
    private TextView mTvExperience;

    @Override
    protected String getTitle() {
        return resources.getString(StringIds.lt_text_about);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.lt_fragment_about;
    }

    @Override
    protected void bindTitle(ViewGroup root) {
        super.bindTitle(root);
        // Runs from FrameFragment.initFrame after the layout is inflated. Both views must exist in
        // that layout, or the lookups return null and the calls below throw NullPointerException.
        mTvHint = (TextView) root.findViewById(ViewIds.lt_tv_hint_about_2);
        mTvExperience = (TextView) root.findViewById(ViewIds.lt_tv_experience);
        mTvExperience.setOnClickListener(getClickListener());
        mTvHint.setText(buildHintText());
    }

    @Override
    protected boolean interceptClick(View v, Bundle data) {
        int viewId = v.getId();
        if (viewId == ViewIds.lt_tv_experience ||
                viewId == ViewIds.lt_tv_title) {
            activity.closeActivity();
        }
        return super.interceptClick(v, data);
    }

    /**
     * The span starts right after the sub text's length. For example, a 4-character sub text
     * colours indices 4 to 22 (end 23 exclusive). The hint string must be at least the sub text's
     * length plus 19 characters long. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's
     * end take the colour.
     */
    private CharSequence buildHintText() {
        SpannableString hintText = new SpannableString(
                resources.getString(StringIds.lt_text_hint_about_2));
        String hintSub = resources.getString(StringIds.lt_text_hint_about_2_sub);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                resources.getColor(ColorIds.lt_font_green_0bca97));
        // colour the 19 characters that follow the leading sub text
        hintText.setSpan(colorSpan, hintSub.length(),
                hintSub.length() + 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return hintText;
    }
}
