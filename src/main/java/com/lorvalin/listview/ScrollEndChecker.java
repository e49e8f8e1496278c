/*
 * Runnable that calls loadMore on the list when the load helper's item count is below the list's
 * current child view count.
 */
package com.lorvalin.listview;

class ScrollEndChecker implements Runnable {
    final LTListView listView;

    ScrollEndChecker(LTListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        if (listView.loadHelper.getItemCount() < listView.getChildCount()) {
            listView.loadMore();
        }
    }
}
