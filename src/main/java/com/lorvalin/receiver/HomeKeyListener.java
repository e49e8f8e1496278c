/*
 * Callbacks that LTHomeKeyReceiver calls for the home-key and recent-apps reasons of a
 * close-system-dialogs broadcast.
 */
package com.lorvalin.receiver;

public interface HomeKeyListener {

    void onHomeKey();

    void onRecentApps();

}
