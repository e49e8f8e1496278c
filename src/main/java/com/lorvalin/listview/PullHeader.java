/*
 * LTListView feeds onPull the finger distance and then reads the header view's top padding.
 * Implementations must keep that padding negative until the pull passes the release point and zero
 * or more after it, since it alone decides RELEASE.
 */
package com.lorvalin.listview;

import android.view.View;

/**
 * The header LTListView pulls down to refresh.
 */
public interface PullHeader {

    View getHeaderView();

    int getHeaderHeight();

    /**
     * Pull state; fromRelease is true when coming back from the release state.
     */
    void updateStatus(boolean fromRelease, long lastTime);

    void showReleaseState();

    void showRefreshing();

    void showSuccess(String successMessage);

    void showFail(String failMessage);

    /**
     * Follows the finger; listOffsetTop is the pull distance in pixels.
     */
    void onPull(int listOffsetTop);

    void reset();

    int getPullRatio();

    void animateHide(StateCallback callback);

    void animateToRefresh(StateCallback callback);

    void animateShow(StateCallback callback);

    void onFinish();

    boolean isZeroOffset(int offset);

    void hideHeader(StateCallback callback);
}
