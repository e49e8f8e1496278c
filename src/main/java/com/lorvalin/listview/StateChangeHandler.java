/*
 * StateCallback that forwards each state change to the list's stateListener, passing the list
 * itself, and does nothing when no listener is set.
 */
package com.lorvalin.listview;

class StateChangeHandler implements StateCallback {
    final LTListView listView;

    StateChangeHandler(LTListView listView) {
        this.listView = listView;
    }

    @Override
    public void onStateChange() {
        if (listView.stateListener != null) {
            listView.stateListener.onStateChanged(listView);
        }
    }
}
