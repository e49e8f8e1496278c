/*
 * Callback that makes a hidden footer visible after a state change, but only when load-more is
 * enabled, the footer exists and the load helper reports more data.
 */
package com.lorvalin.listview;

import android.view.View;

class FooterVisibilityHandler implements StateCallback {
    final LTListView listView;

    FooterVisibilityHandler(LTListView listView) {
        this.listView = listView;
    }

    @Override
    public void onStateChange() {
        if (listView.loadMoreEnabled && listView.footerView != null && listView.loadHelper.hasMore() && listView.footerView.getVisibility() == View.GONE) {
            listView.footerView.setVisibility(View.VISIBLE);
        }
    }
}
