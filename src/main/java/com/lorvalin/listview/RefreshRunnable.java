/*
 * Runnable wrapper that calls the held list view's refresh when run, so the call can be scheduled.
 */
package com.lorvalin.listview;

class RefreshRunnable implements Runnable {
    final LTListView listView;

    RefreshRunnable(LTListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.refresh();
    }
}
