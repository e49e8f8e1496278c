/*
 * Checks three behaviours of LTMainActivity's screen: the lz_tv_setting_mofifier button opens a
 * share chooser whose text contains http, the tutorial button starts LTDefaultActivity with
 * key_fragment_id 5, and back exits only when pressed twice within two seconds. ApiServer is
 * started once for the class. launch builds a fresh activity for each test and idles the looper,
 * so work posted during startup runs before any click.
 */
package com.minevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lizimodifier.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start(Integer.getInteger("api.port", 18080));
    }

    private static Activity launch() {
        Activity activity = Robolectric.buildActivity(LTMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void shareButtonOpensAChooserWithTheAppText() {
        Activity activity = launch();
        activity.findViewById(R.id.lz_tv_setting_mofifier).performClick();
        // The chooser is read back from the activity's shadow as the next started activity.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http"));
    }

    @Test
    public void tutorialButtonOpensTheTutorialScreen() {
        Activity activity = launch();
        activity.findViewById(R.id.lz_tv_tutorial).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LTDefaultActivity.class.getName(), next.getComponent().getClassName());
        // With a default of 0, a missing extra fails the check instead of matching.
        assertEquals(5, next.getIntExtra("key_fragment_id", 0));
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsButNotAfterThem() {
        Activity activity = launch();
        activity.onBackPressed();
        // 2100 ms passes the two-second window, so the next press counts as a first press again
        // and must not finish; the press right after it is inside the window and does.
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
