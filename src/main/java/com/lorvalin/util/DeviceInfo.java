/*
 * Stateless getters read Build, TelephonyManager, Settings, ConnectivityManager and the network
 * interfaces. The MAC address is the exception: it is cached in a static field, and when Wi-Fi is
 * off it is filled later by LTWifiStateReceiver through MacListener, which also clears the pending
 * receiver. Nothing is synchronized, so concurrent first calls to getMacAddress can each see an
 * empty cache.
 */
package com.lorvalin.util;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorvalin.receiver.LTWifiStateReceiver;
import com.lorvalin.receiver.MacAddressCallback;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device and app facts read from the Android APIs. Values the system withholds (no permission)
 * read as null.
 */
public class DeviceInfo {

    /**
     * Once non-null it is returned for the life of the process, and the system is not asked again.
     */
    private static String macAddress;
    // 等待 Wi-Fi 打开时注册着的接收器
    private static LTWifiStateReceiver pendingWifiReceiver;

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    /**
     * getVersionName and VersionUtils.getVersionName lead here too; all of them end in
     * PackageUtils.getVersionName, null when the package info is missing.
     */
    public static String getAppVersion(Context context) {
        return PackageUtils.getVersionName(context);
    }

    public static String getVersionName(Context context) {
        return getAppVersion(context);
    }

    public static int getMcc(Configuration configuration) {
        return configuration.mcc;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            // API 26 and later use getImei; older versions use getDeviceId.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Same value as getImei.
     */
    public static String getDeviceId(Context context) {
        return getImei(context);
    }

    public static String getImsi(Context context) {
        try {
            // The IMSI of the active subscription.
            return telephony(context).getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The carrier's name.
     */
    public static String getIsp(Context context) {
        // Unlike the IMEI and IMSI getters, this has no SecurityException catch.
        return telephony(context).getNetworkOperatorName();
    }

    /**
     * A UUID derived from the device's ANDROID_ID.
     */
    public static String getUuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes gives a name-based UUID, so the same ANDROID_ID always gives the same
        // UUID. getBytes uses the platform's default charset.
        return androidId == null ? null : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }

    /**
     * "wifi", the mobile subtype (e.g. "LTE") or "mobile"; null without a network.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo(context);
        if (info == null) {
            return null;
        }
        // Wi-Fi is checked before the subtype, so a Wi-Fi network never reports a subtype name.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (!TextUtils.isEmpty(info.getSubtypeName())) {
            return info.getSubtypeName();
        }
        // Example: a network with an empty subtype and type name "ETHERNET" gives "ethernet"; a
        // null type name gives "mobile".
        return info.getTypeName() == null ? "mobile" : info.getTypeName().toLowerCase();
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or null.
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces are checked in the order the system lists them, and the first IPv4 match
            // wins; IPv6 addresses are skipped. A null list from getNetworkInterfaces throws
            // inside Collections.list and ends in the catch, giving null.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The Wi-Fi MAC address. With Wi-Fi off it is null until LTWifiStateReceiver reports it once
     * Wi-Fi comes on.
     */
    public static String getMacAddress(Context context) {
        if (macAddress == null) {
            Context appContext = context.getApplicationContext();
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            // With Wi-Fi on, the address is read at once and cached.
            if (wifiManager.isWifiEnabled()) {
                macAddress = wifiManager.getConnectionInfo().getMacAddress();
            } else if (pendingWifiReceiver == null) {
                pendingWifiReceiver = new LTWifiStateReceiver(wifiManager, new MacListener());
                // Registered on the application context, so it lives beyond the caller's activity.
                appContext.registerReceiver(pendingWifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            }
        }
        return macAddress;
    }

    /**
     * The receiver unregisters itself after either answer.
     */
    static class MacListener implements MacAddressCallback {
        @Override
        public void onMacUnavailable() {
            // macAddress stays null, so the next getMacAddress call tries again.
            pendingWifiReceiver = null;
        }

        @Override
        public void onMacAddress(String address) {
            macAddress = address;
            pendingWifiReceiver = null;
        }
    }
}
