/*
 * One-shot receiver that waits for Wi-Fi to report enabled and then reads the MAC address from the
 * current connection info. It passes the address, or its absence, to the callback and then
 * unregisters itself. It must first be registered on a context for WIFI_STATE_CHANGED_ACTION, and
 * states other than enabled leave it registered and waiting.
 */
package com.lorvalin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

public class LTWifiStateReceiver extends BroadcastReceiver {
    private WifiManager wifiManager;
    public MacAddressCallback callback;

    public LTWifiStateReceiver(WifiManager wifiManager, MacAddressCallback callback) {
        this.wifiManager = wifiManager;
        this.callback = callback;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra reads as 0, which does not match WIFI_STATE_ENABLED, so nothing
            // happens.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLED: {
                    String macAddress = wifiManager.getConnectionInfo().getMacAddress();
                    if (macAddress == null) {
                        callback.onMacUnavailable();
                    } else {
                        callback.onMacAddress(macAddress);
                    }
                    context.unregisterReceiver(this);
                }
                break;
            }
        }
    }
}
