/*
 * Installed on the footer by setLoadMoreEnabled; the checks in loadMore decide whether a click
 * starts a load, so clicks during a load do nothing.
 */
package com.lorvalin.listview;

import android.view.View;

/**
 * A click on the attached view asks the list to load more items.
 */
class LoadMoreClickListener implements View.OnClickListener {
    final LTListView listView;

    LoadMoreClickListener(LTListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.loadMore();
    }
}
