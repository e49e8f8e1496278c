/*
 * Builds the main activity, finds its MainFragment among the support fragments and calls
 * requestRecommendApp directly, as the root check's denied callback would. The request goes to the
 * stub API server, so the test polls for up to ten seconds. Each round it drains every started
 * activity until the recommendation dialog's intent appears. It then checks the extras taken from
 * the server's first root app and builds the dialog from that same intent to see the app's name
 * shown.
 */
package com.minevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.lizimodifier.R;
import com.minevik.LTMainActivity;
import com.minevik.LTRecommandAppActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.ApiServer;

/** Without root the main screen asks the server for root apps and recommends the first one. */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start(Integer.getInteger("api.port", 18080));
    }

    @Test
    public void firstRootAppOfTheServerIsRecommended() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(LTMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        MainFragment fragment = null;
        // If more than one MainFragment is present, the last one wins; if there is none, fragment
        // stays null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                fragment = (MainFragment) f;
            }
        }
        // What the root check's RootStateListener.onDenied does when su is refused.
        fragment.requestRecommendApp();

        Intent open = null;
        // The deadline is measured with nanoTime; the assertion inside the loop fails the test
        // once ten seconds have passed.
        long end = System.nanoTime() + 10_000_000_000L;
        while (open == null) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            Intent next;
            // Other activities may be started before the dialog, so the whole queue is drained
            // each round and only the dialog's intent is kept.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(LTRecommandAppActivity.class.getName())) {
                    open = next;
                }
            }
        }
        // The package name travels under the extra key "com.lizimodifier".
        assertEquals("com.example.roothelper", open.getStringExtra("com.lizimodifier"));
        assertEquals("http://api.updates.example/apk/roothelper.apk", open.getStringExtra("download_url"));
        assertEquals("http://api.updates.example/icon/roothelper.png", open.getStringExtra("icon_url"));
        Activity dialog = Robolectric.buildActivity(LTRecommandAppActivity.class, open).setup().get();
        assertEquals("Root Helper", ((TextView) dialog.findViewById(R.id.lt_tv_recommand_name)).getText().toString());
    }
}
