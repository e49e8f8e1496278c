/*
 * Opens the feedback form (LTDefaultActivity with key_fragment_id 1) under Robolectric and drives
 * it through its three EditTexts and its commit button. Each check fills the fields, clicks
 * commit, and then reads three things: the latest toast, whether the empty-content tip is showing,
 * and whether commit stayed enabled. Commit staying enabled shows that no send was started.
 */
package com.lorvalin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lizimodifier.R;
import com.minevik.LTDefaultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Feedback (key_fragment_id 1): the length rules and the empty-content tip (FeedbackSubmitTest sends one). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs any work posted during that, such as the fragment's attach, before a test looks up its
     * views.
     */
    private static Activity openFeedback() {
        Activity activity = Robolectric.buildActivity(LTDefaultActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), LTDefaultActivity.class).putExtra("key_fragment_id", 1)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void fill(Activity screen, String content, String phone, String qq) {
        ((EditText) screen.findViewById(R.id.lt_feedback_content)).setText(content);
        ((EditText) screen.findViewById(R.id.lt_feedback_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.lt_feedback_qq)).setText(qq);
    }

    /**
     * Joins n copies of s; an n of zero gives an empty string.
     */
    private static String repeat(String s, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(s);
        }
        return b.toString();
    }

    @Test
    public void lengthLimitsCountChineseCharactersTwice() {
        Activity screen = openFeedback();
        TextView commit = screen.findViewById(R.id.lt_feedback_commit);
        // The rows run in order, and each later row keeps the earlier fields at their largest
        // passing length, so exactly one field is over its limit. Content: 200 two-unit characters
        // count 400 and pass, while 201 count 402 and fail. Phone: 25 count 50 and pass, and one
        // more digit makes 51. QQ: 51 one-unit digits fail.
        String[][] cases = {
                // content, phone, qq, toast
                {repeat("好", 201), "", "", screen.getString(R.string.lt_text_feedback_content_too_long)},
                {repeat("好", 200), repeat("电", 25) + "1", "", screen.getString(R.string.lt_text_feedback_phone_too_long)},
                {repeat("好", 200), repeat("电", 25), repeat("9", 51), screen.getString(R.string.lt_text_feedback_qq_too_long)},
        };
        for (String[] c : cases) {
            fill(screen, c[0], c[1], c[2]);
            commit.performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // A rejected form leaves commit enabled, so no submit began.
            assertTrue(commit.isEnabled());
        }
    }

    @Test
    public void blankContentShowsTheTipAndTypingHidesIt() {
        Activity screen = openFeedback();
        View tip = screen.findViewById(R.id.lt_feedback_empty_tips);
        TextView commit = screen.findViewById(R.id.lt_feedback_commit);
        assertEquals(View.GONE, tip.getVisibility());
        // Spaces alone count as blank, so the content is trimmed before the emptiness check.
        fill(screen, "   ", "", "");
        commit.performClick();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertTrue(commit.isEnabled());
        ((EditText) screen.findViewById(R.id.lt_feedback_content)).setText("a");
        assertEquals(View.GONE, tip.getVisibility());
    }
}
