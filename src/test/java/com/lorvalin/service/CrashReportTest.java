/*
 * Starts the ApiServer stub, hands a throwable to LTRemoteIntentService with key_remote_id 1, and
 * polls the stub's crash records for its message. A record is a backtick-separated run of
 * key=value pairs, and the test checks the keys it expects. It then checks that a second crash
 * right after the first sends nothing, which relies on the stored crash time and count reset at
 * the start.
 */
package com.lorvalin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.lorvalin.prefs.AppPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import stubs.ApiServer;

/** A crash handed to the remote service (key_remote_id 1) reaches the server as an error record. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(Integer.getInteger("api.port", 18080));
    }

    /**
     * Builds the service intent with the thread name and the throwable as a serializable extra,
     * runs one start command with start id 1, and destroys the service. The upload may finish
     * later on another thread, so callers poll for it.
     */
    private static void crash(Throwable e) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LTRemoteIntentService.class);
        intent.putExtra("key_remote_id", 1);
        intent.putExtra("key_crash_thread_name", "main");
        intent.putExtra("key_crash", e);
        ServiceController<LTRemoteIntentService> service =
                Robolectric.buildService(LTRemoteIntentService.class, intent).create().startCommand(0, 1);
        service.destroy();
    }

    /**
     * Polls every 20 ms for up to ten seconds and returns the first record containing text. On
     * timeout it returns null, and the caller's assert reports that.
     */
    private static String awaitRecord(String text) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            for (String r : server.getCrashRecords()) {
                if (r.contains(text)) {
                    return r;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void crashArrivesAsAnErrorRecordButNotTwiceWithinAMinute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = AppPrefs.getInstance(app);
        prefs.setLastCrashTime(0L); // AppPrefs outlives the test's application
        // Both the last crash time and the count are reset so the first crash below is sent rather
        // than held back.
        prefs.setCrashCount(0);
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;

        // The nanoTime suffix tells this crash apart from records left by other runs. The nested
        // cause gives the record a chain to report.
        crash(new IllegalStateException("engine lost " + System.nanoTime(), new RuntimeException("root cause")));
        String record = awaitRecord("engine lost");
        // String.valueOf keeps the failure message readable when record is null.
        assertTrue(String.valueOf(record), record != null && record.startsWith("productid=3001`"));
        // Each value sits under its own key.
        assertTrue(record, record.contains("`version=" + version + "`"));
        // The net value may be wifi, mobile or empty.
        assertTrue(record, record.matches(".*`net=(wifi|mobile|)`.*"));
        assertTrue(record, record.contains("`erroChainNum=3`"));
        assertTrue(record, record.contains("Caused") || record.contains("root cause"));

        // Counting the records before and after, with a half-second wait between, shows the second
        // crash within the minute added none.
        int before = server.getCrashRecords().size();
        crash(new IllegalStateException("second crash"));
        Thread.sleep(500);
        List<String> after = server.getCrashRecords();
        assertEquals(before, after.size());
    }
}
