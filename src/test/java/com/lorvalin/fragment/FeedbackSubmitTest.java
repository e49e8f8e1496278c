/*
 * Starts the local ApiServer stub once for the class and then walks the whole send path. A click
 * on the main screen's feedback button starts LTDefaultActivity with key_fragment_id 1. That
 * intent is built into the form, and commit stays disabled until the reply arrives. The test then
 * polls the toast and the stub's recorded bodies to see that the content arrived trimmed and that
 * the qq value went under its own key.
 */
package com.lorvalin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lizimodifier.R;
import com.minevik.LTDefaultActivity;
import com.minevik.LTMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;

/** Feedback from the main screen's button reaches the server, then the success toast shows. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSubmitTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        // The port comes from the api.port system property, falling back to 18080 when it is
        // unset.
        server = ApiServer.start(Integer.getInteger("api.port", 18080));
    }

    @Test
    public void submittedFeedbackReachesTheServerAndThanksTheUser() throws Exception {
        Activity main = Robolectric.buildActivity(LTMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.lz_tv_feedback).performClick();
        // The click may start other activities first, so started intents are popped until one
        // names LTDefaultActivity. If none does, getNextStartedActivity returns null and the loop
        // throws instead of spinning.
        Intent open = shadowOf(main).getNextStartedActivity();
        while (!open.getComponent().getClassName().equals(LTDefaultActivity.class.getName())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(1, open.getIntExtra("key_fragment_id", 0));

        Activity form = Robolectric.buildActivity(LTDefaultActivity.class, open).setup().get();
        // The nanoTime suffix makes the text unique, so a record left on the stub by an earlier
        // run cannot satisfy the check below.
        String text = "The search misses values above 65535 " + System.nanoTime();
        ((EditText) form.findViewById(R.id.lt_feedback_content)).setText("  " + text + "  ");
        ((EditText) form.findViewById(R.id.lt_feedback_qq)).setText("12345");
        TextView commit = form.findViewById(R.id.lt_feedback_commit);
        commit.performClick();
        // Right after the click the button is disabled while the request is in flight.
        assertFalse(commit.isEnabled());

        String thanks = form.getString(R.string.lt_text_feedback_success_tips);
        // The deadline is ten seconds in nanoseconds. Each pass sleeps 20 ms so the network thread
        // can answer, then idles the main looper so the toast it posts is shown.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!thanks.equals(ShadowToast.getTextOfLatestToast())) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The stub holds the text without the two spaces of padding on each side, so the content
        // was trimmed before sending.
        assertTrue(server.getFeedbackTexts().contains(text));
        assertEquals("12345", server.lastBody("behavior.feedback.add").get("qq"));
        // Once the reply has been handled the button is enabled again.
        assertTrue(commit.isEnabled());
    }
}
