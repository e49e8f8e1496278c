/*
 * Starts the ApiServer stub and triggers UpdateManager.fetchConfig. It then polls AppConfig's
 * getters, idling the main looper between tries, until the stub's config shows through them. A
 * second fetch checks that the stored config version is sent back and that an unchanged answer
 * keeps the stored values.
 */
package com.lorvalin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvalin.d.UpdateManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.ApiServer;

/** The server's config (fetched at app start by UpdateManager.fetchConfig) is what AppConfig answers. */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(Integer.getInteger("api.port", 18080));
    }

    /**
     * Waits up to ten seconds for condition to hold. Each pass sleeps 20 ms and idles the main
     * looper so results posted from the fetch thread are applied.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void serverConfigReachesTheAppConfigGettersAndItsVersionIsSentBack() throws Exception {
        Thread.sleep(300); // the fetch of this app's start
        ShadowLooper.idleMainLooper();
        Prefs.getInstance().properties.clear(); // Prefs outlives the test's application
        // With the stored properties cleared, each getter returns the default it is passed.
        assertEquals("mine", AppConfig.getShareTitle("mine"));

        UpdateManager.fetchConfig();
        await(() -> "Lizi Modifier".equals(AppConfig.getShareTitle("mine")));
        assertEquals("Change a game's numbers in one tap with Lizi Modifier.", AppConfig.getShareContent("mine"));
        assertEquals("http://api.updates.example/download/lizimodifier.apk", AppConfig.getShareDownloadUrl("mine"));
        assertEquals("http://api.updates.example/necessary.html", AppConfig.getProductNecessaryUrl());
        assertTrue(AppConfig.isProductNecessaryShown());
        // The check-update interval comes from the stub's config as 1.
        assertEquals(1, AppConfig.getCheckUpdateInterval());

        // The next fetch sends the stored version; the unchanged answer keeps the values.
        Map<String, Object> first = server.lastBody("op.config.list");
        UpdateManager.fetchConfig();
        await(() -> server.lastBody("op.config.list") != first);
        // The second request carries version 2, taken from the stored config.
        assertEquals("2", server.lastBody("op.config.list").get("version"));
        // A short wait and an idle let the unchanged answer be applied before the value is read
        // again.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals("Lizi Modifier", AppConfig.getShareTitle("mine"));
    }
}
