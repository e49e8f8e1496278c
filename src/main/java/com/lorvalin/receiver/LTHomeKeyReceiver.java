/*
 * Detects home-key and recent-apps presses by listening for the system's close-system-dialogs
 * broadcast and reading its reason extra. Registration is lazy and shared. The first addListener
 * creates the single receiver and registers it, and every listener goes into one static list.
 * Removing the last listener unregisters the receiver and drops the instance, so a later add
 * registers again. onReceive walks the list and calls the matching callback on each non-null
 * listener.
 */
package com.lorvalin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class LTHomeKeyReceiver extends BroadcastReceiver {

    /**
     * Set when the receiver is registered and cleared when it is unregistered, so a broadcast
     * arriving while this is null means delivery is not live.
     */
    private static LTHomeKeyReceiver instance;
    private static List<HomeKeyListener> listeners;

    /**
     * Cleared for good when a broadcast reaches a receiver while instance is null. After that,
     * addListener stops registering and removeListener stops unregistering, though listeners are
     * still stored.
     */
    private static boolean receiverAvailable = true;

    protected final String reasonKey = "reason";
    protected final String globalActionsReason = "globalactions";
    protected final String recentAppsReason = "recentapps";
    protected final String homeKeyReason = "homekey";

    private LTHomeKeyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (instance == null) {
            receiverAvailable = false;
            return;
        }

        String action = intent.getAction();
        if (action != null && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            // A missing reason extra is ignored, and so is any reason other than the two matched
            // below.
            if (reason != null && listeners != null) {
                if (reason.equals(homeKeyReason)) {
                    for (int i = 0; i < listeners.size(); i++) {
                        HomeKeyListener listener = listeners.get(i);
                        if (listener != null) {
                            listener.onHomeKey();
                        }
                    }
                } else if (reason.equals(recentAppsReason)) {
                    for (int i = 0; i < listeners.size(); i++) {
                        HomeKeyListener listener = listeners.get(i);
                        if (listener != null) {
                            listener.onRecentApps();
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加监听
     *
     * @param listener listener
     */
    public static void addListener(Context context, HomeKeyListener listener) {
        if (instance == null) {
            // first set, we are going to register a receiver
            if (receiverAvailable) {
                instance = new LTHomeKeyReceiver();
                IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                context.registerReceiver(instance, filter);
            }
        }

        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // Duplicates are kept, so a listener added twice is called twice for each press.
        listeners.add(listener);

    }

    /**
     * 移除监听
     *
     * @param listener listener
     */
    public static void removeListener(Context context, HomeKeyListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
            // Other listeners remain, so the receiver must stay registered.
            if (!listeners.isEmpty()) return;
            listeners = null;
        }

        if (instance != null) {
            // no listeners, unregister it
            if (receiverAvailable) {
                // context must be one the receiver was registered with, otherwise
                // unregisterReceiver throws IllegalArgumentException.
                context.unregisterReceiver(instance);
                instance = null;
            }
        }
    }
}
