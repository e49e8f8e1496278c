/*
 * Turns connectivity broadcasts into edge events by remembering the last active network type. It
 * notifies the static listener list only when that type changes or the network drops. For example,
 * Wi-Fi to mobile calls onNetworkTypeChanged with the mobile type, and a repeat broadcast of the
 * same type calls nothing. Losing the network and then regaining Wi-Fi gives onNetworkLost
 * followed by onNetworkTypeChanged.
 */
package com.lorvalin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvalin.util.NetworkUtils;

import java.util.Vector;

public class LTNetWorkReceiver extends BroadcastReceiver {

    /**
     * 网络类型. Neither a network type nor -1 until the first broadcast, so that one is always
     * reported.
     */
    protected int networkType = Integer.MIN_VALUE;
    /**
     * Shared by every receiver instance, while networkType belongs to each instance. Vector keeps
     * duplicates, and remove drops only the first match.
     */
    private static Vector<NetworkListener> listeners = new Vector<NetworkListener>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null
                && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo activeNetInfo = NetworkUtils.getActiveNetworkInfo(context);
            if (activeNetInfo == null) {
                // 网络断开
                if (networkType != -1) {
                    networkType = -1;
                    // Walking backwards lets a listener remove itself inside its callback without
                    // the loop skipping any of the others.
                    for (int i = listeners.size() - 1; i >= 0; i--) {
                        listeners.get(i).onNetworkLost();
                    }
                }
            } else {
                // networkType 记录着上一次网络类型.
                if (networkType != activeNetInfo.getType()) {
                    // 网络切换
                    networkType = activeNetInfo.getType();
                    for (int i = listeners.size() - 1; i >= 0; i--) {
                        listeners.get(i).onNetworkTypeChanged(networkType);
                    }
                }
            }

        }

    }

    public static void addListener(NetworkListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

}
