/*
 * Robolectric tests of the update check against a local stub API server started once for the
 * class. A manual check from the main screen either toasts or opens the update screen, whose
 * buttons queue one download. The automatic check on launch shows a dialog once and then stays
 * quiet while the stored check time is recent. Each test starts with a fresh AppPrefs singleton,
 * and afterwards the server's latest app is reset to the one the automatic test expects.
 */
package com.lorvalin.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lizimodifier.R;
import com.lorvalin.activity.LTDialogActivity;
import com.lorvalin.prefs.AppPrefs;
import com.minevik.LTCheckUpdateActivity;
import com.minevik.LTMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.ApiServer;

/** Check update from the main screen, and the automatic check with its interval. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Key under which the stub server files check requests; lastBody(CHECK) returns the fields of
     * the latest one.
     */
    private static final String CHECK = "op.rec.app.checkUpdate";
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        // The port comes from the api.port system property, or 18080 when it is unset.
        server = ApiServer.start(Integer.getInteger("api.port", 18080));
    }

    /** AppPrefs outlives a test's application; a new instance reads the app's own stored prefs. */
    static void newAppPrefs() throws Exception {
        // Clearing the private static field by reflection makes the next getInstance build a new
        // AppPrefs.
        Field instance = AppPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void freshPrefs() throws Exception {
        newAppPrefs();
    }

    @After
    public void restoreLatestApp() {
        server.setLatestApp(2, "1.1", "Faster search and a steadier floating ball.",
                "http://api.updates.example/apk/lizimodifier_1.1.apk");
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds in nanoseconds. Each round sleeps 20 ms and then runs queued main-looper
        // work, so replies posted to the main thread get handled; the test fails once the deadline
        // passes with the condition still false.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The next started activity of the given class, skipping others; null when none. */
    static Intent started(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Each call pops one recorded start, so skipped intents are consumed and a later call
        // won't see them.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    private static int installedVersionCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server's latest app is compared against this: the same code means no update, and one
        // higher means an update.
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
    }

    @Test
    public void checkUpdateButtonToastsOrOpensTheUpdateScreenThatDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.getInstance(app).setLastCheckUpdateTime(System.currentTimeMillis()); // no automatic check
        Activity main = Robolectric.buildActivity(LTMainActivity.class).setup().get();
        // Runs the main-looper work queued by setup before the button is clicked.
        ShadowLooper.idleMainLooper();

        server.setLatestApp(installedVersionCode(), "1.0", "same", "http://api.updates.example/apk/same.apk");
        main.findViewById(R.id.lz_tv_check_update).performClick();
        String noUpdate = app.getString(R.string.lt_no_update_version);
        await(() -> noUpdate.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(LTCheckUpdateActivity.class));
        assertEquals("lizi_official", server.lastBody(CHECK).get("ch")); // the channel file's preset channel

        String url = "http://api.updates.example/apk/lizimodifier_9.apk";
        server.setLatestApp(installedVersionCode() + 1, "9.0", "Brand new search.", url);
        main.findViewById(R.id.lz_tv_check_update).performClick();
        // A one-slot array lets the lambda store the intent it found, since captured locals must
        // be effectively final.
        Intent[] update = new Intent[1];
        await(() -> (update[0] = started(LTCheckUpdateActivity.class)) != null);

        // Built from the exact intent the main screen started, so its extras carry the server's
        // description.
        Activity screen = Robolectric.buildActivity(LTCheckUpdateActivity.class, update[0]).setup().get();
        assertEquals("Brand new search.",
                ((TextView) screen.findViewById(R.id.lt_tv_recommand_name)).getText().toString());
        // The click finishes the screen at once, but the request reaches DownloadManager later, so
        // it is awaited.
        screen.findViewById(R.id.lt_tv_download_high).performClick();
        assertTrue(screen.isFinishing());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        await(() -> shadowDm.getRequestCount() == 1);
        // AppPrefs keeps the id of the queued download, which is used to look up the request and
        // its URL.
        long id = AppPrefs.getInstance(app).getDownloadId();
        assertEquals(url, shadowOf(shadowDm.getRequest(id)).getUri().toString());

        // A second screen for the same update is left through exit. The count is still one after
        // 300 ms, so exiting queues nothing.
        Activity again = Robolectric.buildActivity(LTCheckUpdateActivity.class, update[0]).setup().get();
        again.findViewById(R.id.lt_exit).performClick();
        assertTrue(again.isFinishing());
        Thread.sleep(300);
        assertEquals(1, shadowDm.getRequestCount());

        // The normal download starts the same download once the earlier one is gone.
        dm.remove(id);
        // After remove the shadow's count is back to zero, so awaiting 1 proves a new request was
        // queued.
        Activity normal = Robolectric.buildActivity(LTCheckUpdateActivity.class, update[0]).setup().get();
        normal.findViewById(R.id.lt_tv_download_normal).performClick();
        assertTrue(normal.isFinishing());
        await(() -> shadowDm.getRequestCount() == 1);
        // The stored id is read again because the new request has its own id.
        assertEquals(url, shadowOf(shadowDm.getRequest(AppPrefs.getInstance(app).getDownloadId())).getUri().toString());
    }

    @Test
    public void automaticCheckShowsTheLibraryDialogOncePerInterval() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No check time is stored at this point, so startup runs the automatic check.
        Robolectric.buildActivity(LTMainActivity.class).setup();
        Intent[] dialog = new Intent[1];
        await(() -> (dialog[0] = started(LTDialogActivity.class)) != null);
        Robolectric.buildActivity(LTDialogActivity.class, dialog[0]).setup();
        // The dialog activity shows its content in a Dialog, which is reached through
        // ShadowDialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Faster search and a steadier floating ball.",
                ((TextView) shown.findViewById(R.id.pp_dialog_tv_content)).getText().toString());
        // The check time is stored, so a later start of the app finds it.
        long stored = app.getSharedPreferences("lt_pref", 0).getLong("lastCheckUpdateTime", 0L);
        assertTrue(System.currentTimeMillis() - stored < 60_000L);

        // Kept to prove by identity that the second launch sends no new check request.
        Map<String, Object> lastCheck = server.lastBody(CHECK);
        newAppPrefs(); // as a new start of the app
        Robolectric.buildActivity(LTMainActivity.class).setup();
        // Nothing is awaited because nothing should happen; the 500 ms gives any stray request
        // time to arrive before the asserts.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(started(LTDialogActivity.class));
        // assertSame fails if the server recorded any new body, even one equal to the last.
        assertSame(lastCheck, server.lastBody(CHECK));
    }
}
