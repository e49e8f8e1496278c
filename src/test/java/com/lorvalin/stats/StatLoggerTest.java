/*
 * Drives StatLogger from a click on the main screen. The event is appended to stat.log in the
 * config's cache directory in encoded form. Once the upload interval has passed, the next event
 * starts LTRemoteIntentService with key_remote_id 2 and the path of the file to send. Running that
 * service uploads the plain lines to the ApiServer stub and deletes the handed file, which the
 * test polls for.
 */
package com.lorvalin.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lizimodifier.R;
import com.lorvalin.service.LTRemoteIntentService;
import com.minevik.LTMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.ApiServer;

/** A main screen click is kept encoded on disk, then uploaded as plain text through the remote service. */
@RunWith(RobolectricTestRunner.class)
public class StatLoggerTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(Integer.getInteger("api.port", 18080));
    }

    @Test
    public void clickIsKeptEncodedThenUploadedPlainAndTheFileRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Robolectric.buildActivity(LTMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Both stat.log and the pending stat_upload.log are deleted first, so only this test's
        // line is checked.
        File log = new File(StatLogger.getConfig().getCacheDir(), "stat.log");
        log.delete();
        new File(StatLogger.getConfig().getCacheDir(), "stat_upload.log").delete();
        StatLogger.init(app, StatLogger.getConfig()); // as at app start: the next upload is one interval away

        main.findViewById(R.id.lz_tv_tutorial).performClick();
        // The file holds encoded bytes, so the plain word "tutorial" must not appear in them.
        byte[] kept = Files.readAllBytes(log.toPath());
        String raw = new String(kept, StandardCharsets.UTF_8);
        assertFalse(raw.contains("tutorial"));
        // decode works in place on the array, so kept holds the plain line afterwards, which is
        // why the line is built from kept again.
        StatLogger.getConfig().getCodec().decode(kept);
        String line = new String(kept, StandardCharsets.UTF_8);
        // The decoded line starts with the field 3001 and ends with click and tutorial, followed
        // by eleven backticks and a newline.
        assertTrue(line, line.startsWith("3001`") && line.endsWith("`click`tutorial`" + "`".repeat(10) + "\n"));

        // Once the upload interval has passed, the next event hands the file to the service.
        Thread.sleep(StatLogger.getConfig().getUploadInterval());
        main.findViewById(R.id.lz_tv_tutorial).performClick();
        Intent upload = null;
        Intent next;
        // The click may start several services, so the queue is drained and the last intent aimed
        // at LTRemoteIntentService is kept.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent().getClassName().equals(LTRemoteIntentService.class.getName())) {
                upload = next;
            }
        }
        assertNotNull(upload);
        assertEquals(2, upload.getIntExtra("key_remote_id", 0));
        // key_log_stat holds the path of the file handed over, which must still exist until the
        // service sends it.
        File handed = new File(upload.getStringExtra("key_log_stat"));
        assertTrue(handed.exists());

        ServiceController<LTRemoteIntentService> service =
                Robolectric.buildService(LTRemoteIntentService.class, upload).create().startCommand(0, 1);
        try {
            long end = System.nanoTime() + 10_000_000_000L;
            // The service deletes the handed file once it has uploaded it; the wait gives up after
            // ten seconds.
            while (handed.exists()) {
                assertTrue("timed out", System.nanoTime() < end);
                Thread.sleep(20);
            }
            // The stub keeps lines without their trailing newline, so the comparison drops it.
            assertTrue(server.getStatLines() + "", server.getStatLines().contains(line.substring(0, line.length() - 1)));
        } finally {
            service.destroy();
        }
    }
}
