/*
 * Result callback of LTWifiStateReceiver, given either a MAC address string or a call saying none
 * was available.
 */
package com.lorvalin.receiver;

public interface MacAddressCallback {
    void onMacUnavailable();

    void onMacAddress(String macAddress);
}
