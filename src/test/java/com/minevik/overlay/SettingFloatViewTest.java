/*
 * Drives the floating panel's settings page by clicking its entries and checks which activity each
 * click starts, reading the intents back from Robolectric's application shadow. A stub API server
 * is started once for the class, on the port in the api.port system property or 18080 by default,
 * and is given a newer app release so the update check has something to report. The update answer
 * comes back asynchronously, so that last step polls instead of reading the intent at once.
 */
package com.minevik.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.lizimodifier.R;
import com.lorvalin.util.AppConfig;
import com.minevik.LTCheckUpdateActivity;
import com.minevik.LTDefaultActivity;
import com.minevik.LTWebFragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.ApiServer;

/** The floating panel's settings page: about, feedback, "install necessary" and check update. */
@RunWith(RobolectricTestRunner.class)
public class SettingFloatViewTest {

    @BeforeClass
    public static void startServer() {
        // The version name "1.1" registered here is what the update intent's version_name extra
        // must carry at the end of the test.
        ApiServer.start(Integer.getInteger("api.port", 18080))
                .setLatestApp(2, "1.1", "Faster search.", "http://api.updates.example/apk/lizimodifier_1.1.apk");
    }

    @Test
    public void settingsEntriesOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainMenuView panel = new MainMenuView(app);
        // Opening the settings tab is what makes the install-necessary entry visible; the same
        // view is clicked later in the test.
        panel.findViewById(R.id.lz_tv_setting).performClick();
        View necessary = panel.findViewById(R.id.lz_tv_install_necessary);
        assertEquals(View.VISIBLE, necessary.getVisibility());

        panel.findViewById(R.id.lz_tv_about_us).performClick();
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(LTDefaultActivity.class.getName(), about.getComponent().getClassName());
        // About opens fragment id 2 and feedback id 1. Because the default is 0, a missing extra
        // fails the check instead of passing.
        assertEquals(2, about.getIntExtra("key_fragment_id", 0));

        panel.findViewById(R.id.lz_tv_feedback).performClick();
        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("key_fragment_id", 0));

        necessary.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(LTWebFragmentActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppConfig.getProductNecessaryUrl(), web.getStringExtra("url"));

        panel.findViewById(R.id.lz_tv_check_update).performClick();
        Intent update = null;
        // Polls up to 200 times with 50 ms sleeps, about ten seconds. Each round idles the main
        // looper so that a server reply posted to the main thread can run and start the update
        // activity.
        for (int i = 0; i < 200 && update == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            update = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(update);
        assertEquals(LTCheckUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("1.1", update.getStringExtra("version_name"));
    }
}
