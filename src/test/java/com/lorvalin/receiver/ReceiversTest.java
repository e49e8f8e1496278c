/*
 * Three receiver checks share the Robolectric application. Each one sends a system broadcast,
 * idles the main looper so registered receivers run, and then reads what the receiver did. The
 * dialog check reaches LTDialogActivity through UpdateHandler.handleUpdate and sends
 * close-system-dialogs with two reasons. The network check swaps the shadow ConnectivityManager's
 * active network, and the Wi-Fi check sets a shadow MAC address and follows one
 * LTWifiStateReceiver through its single answer. Static listeners and registrations are undone in
 * finally blocks because they outlive a single test.
 */
package com.lorvalin.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lorvalin.activity.LTDialogActivity;
import com.lorvalin.model.AppUpdateBean;
import com.lorvalin.update.UpdateHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /** The library's update dialog (LTDialogActivity) closes on the home key, not on other reasons. */
    @Test
    public void homeKeyClosesDialogActivity() {
        Application app = RuntimeEnvironment.getApplication();
        AppUpdateBean update = new AppUpdateBean();
        update.updateDes = "new version";
        // handleUpdate starts an activity from the application, and the next started intent is the
        // one built into the dialog below.
        UpdateHandler.handleUpdate(update, app, true);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<LTDialogActivity> controller = Robolectric.buildActivity(LTDialogActivity.class, started).setup();
        try {
            LTDialogActivity activity = controller.get();
            // "globalactions" is a close reason other than the home key, so the activity must stay
            // open.
            closeDialogs(app, "globalactions");
            assertFalse(activity.isFinishing());
            closeDialogs(app, "homekey");
            assertTrue(activity.isFinishing());
        } finally {
            // Tearing the controller down in finally destroys the activity, and whatever it
            // registered, even when an assert fails.
            controller.pause().stop().destroy();
        }
    }

    private static void closeDialogs(Context context, String reason) {
        // Only the action and the reason extra are sent. Idling the looper delivers the broadcast
        // before the caller's next assert.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        ShadowLooper.idleMainLooper();
    }

    /** The network receiver tells an added listener of a new network once, and of its loss. */
    @Test
    public void networkReceiverTellsListenersOfTheNetworkAndItsLoss() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<String> heard = new ArrayList<>();
        NetworkListener listener = new NetworkListener() {
            public void onNetworkTypeChanged(int networkType) { heard.add("type " + networkType); }
            public void onNetworkLost() { heard.add("lost"); }
        };
        // addListener is static, so the listener is added before any receiver instance exists and
        // is heard through the instance registered below.
        LTNetWorkReceiver.addListener(listener);
        LTNetWorkReceiver receiver = new LTNetWorkReceiver();
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        try {
            // The shadow network is a connected, available Wi-Fi network with subtype 0.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            connectivityChanged(app);
            // A second broadcast with the same network reports nothing, so the listener hears the
            // type only once.
            connectivityChanged(app);
            // A null active network is reported as a loss.
            shadowOf(cm).setActiveNetworkInfo(null);
            connectivityChanged(app);
            assertEquals(List.of("type " + ConnectivityManager.TYPE_WIFI, "lost"), heard);
        } finally {
            // Removing the listener and unregistering here keeps later tests from seeing this
            // listener or receiver.
            LTNetWorkReceiver.removeListener(listener);
            app.unregisterReceiver(receiver);
        }
    }

    private static void connectivityChanged(Context context) {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    /** Wi-Fi coming on reports the MAC address once (or that there is none), then the receiver is gone. */
    @Test
    public void wifiStateReceiverAnswersOnceWhenWifiComesOn() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setConnectionInfo(info);
        List<String> answers = new ArrayList<>();
        MacAddressCallback callback = new MacAddressCallback() {
            public void onMacUnavailable() { answers.add("none"); }
            public void onMacAddress(String macAddress) { answers.add(macAddress); }
        };
        // The receiver is given the WifiManager and the callback, and reads the connection info
        // itself.
        LTWifiStateReceiver receiver = new LTWifiStateReceiver(wifi, callback);
        app.registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

        // ENABLING gets no answer; only ENABLED does.
        wifiState(app, WifiManager.WIFI_STATE_ENABLING);
        assertEquals(0, answers.size());
        wifiState(app, WifiManager.WIFI_STATE_ENABLED);
        // The second ENABLED gets no answer because the receiver unregistered itself after the
        // first, as the hasReceiverForIntent check confirms.
        wifiState(app, WifiManager.WIFI_STATE_ENABLED);
        assertEquals(List.of("aa:bb:cc:dd:ee:ff"), answers);
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)));

        // With a null MAC, a fresh receiver calls onMacUnavailable instead, which is why "none"
        // follows the first answer.
        shadowOf(info).setMacAddress(null);
        app.registerReceiver(new LTWifiStateReceiver(wifi, callback), new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        wifiState(app, WifiManager.WIFI_STATE_ENABLED);
        assertEquals(List.of("aa:bb:cc:dd:ee:ff", "none"), answers);
    }

    private static void wifiState(Context context, int state) {
        // The state travels in EXTRA_WIFI_STATE, the extra the receiver checks.
        context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
        ShadowLooper.idleMainLooper();
    }
}
