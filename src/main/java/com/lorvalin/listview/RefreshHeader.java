/*
 * Pull-to-refresh header that inflates its layout once and starts hidden by a negative top padding
 * equal to its height. It switches between pull, release, refreshing, success and fail looks by
 * toggling two rows, an arrow and a loading indicator. onPull maps a list offset to a top padding
 * at half speed, capped a third of the height past fully shown. The animate methods slide that
 * padding between minus the height and zero through SlideAnimationHelper, handing the caller's
 * StateCallback along. The arrow flips keep their end pose, so each state method clears old
 * animations before starting new ones.
 */
package com.lorvalin.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvalin.DimenIds;
import com.lorvalin.DrawableIds;
import com.lorvalin.LayoutIds;
import com.lorvalin.StringIds;
import com.lorvalin.ViewIds;
import com.lorvalin.anim.SlideAnimationHelper;

import java.util.Date;

public class RefreshHeader implements PullHeader {

    private Context context;
    private View headerView;
    private TextView hintText;
    private TextView refreshText;
    private LinearLayout refreshLayout;
    private RelativeLayout refreshRelative;
    private TextView lastUpdateText;
    private View arrowView;
    private View loadingView;
    /**
     * Height read from the dimension resource; it drives the hidden padding and the pull cap,
     * while getHeaderHeight reports the measured height instead.
     */
    private int headerHeight;
    private Animation flipDownAnim;
    private Animation flipUpAnim;
    private Animation rotateAnim;

    public RefreshHeader(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        headerView = LayoutInflater.from(this.context)
                .inflate(LayoutIds.pp_listview_header, null);
        hintText = (TextView) headerView
                .findViewById(ViewIds.lt_tv_lv_header_hint);
        refreshText = (TextView) headerView
                .findViewById(ViewIds.lt_tv_lv_header_refresh);
        refreshLayout = (LinearLayout) headerView
                .findViewById(ViewIds.lt_ll_listview_header_refresh);
        refreshRelative = (RelativeLayout) headerView
                .findViewById(ViewIds.lt_rl_listview_header_refresh);
        lastUpdateText = (TextView) headerView
                .findViewById(ViewIds.lt_tv_lv_header_last_update);
        // Shows the prefix plus the current local date and time until updateStatus replaces it
        // with an elapsed-time text.
        lastUpdateText.setText(this.context.getResources().getString(
                StringIds.lt_list_last_update_time)
                + new Date().toLocaleString());
        arrowView = headerView
                .findViewById(ViewIds.lt_view_lv_header_arrow);
        arrowView.setVisibility(View.VISIBLE);
        loadingView = headerView.findViewById(ViewIds.lt_view_lv_header_loading);
        // Starts in the pull look: arrow row shown, refreshing row INVISIBLE so it keeps its space
        // in the layout.
        refreshRelative.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.INVISIBLE);
        initAnimations();

        headerHeight = (int) context.getResources().getDimension(DimenIds.lt_listview_header_height);
        // A top padding of minus the full height pushes the header out of view; with a height of
        // 60 px the padding is -60.
        headerView.setPadding(0, headerHeight * -1, 0, 0);
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public int getHeaderHeight() {
        // Measured height, so this is 0 until the view has been measured.
        return headerView.getMeasuredHeight();
    }

    // 动画
    private void initAnimations() {
        // Arrow flips rotate half a turn about the view centre in 200 ms; fill-after keeps the
        // final angle until clearAnimation, and flipUpAnim runs the same turn in reverse.
        flipDownAnim = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnim.setDuration(200);
        flipDownAnim.setFillAfter(true);
        flipUpAnim = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnim.setDuration(200);
        flipUpAnim.setFillAfter(true);
        // Spinner turns 0 to 359 degrees so the last frame of one repeat does not match the first
        // frame of the next; linear interpolation gives constant speed, one turn per 850 ms,
        // repeating until clearAnimation.
        rotateAnim = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(850);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setFillAfter(true);
    }

    // 更新
    @Override
    public void updateStatus(boolean fromRelease, long lastTime) {
        // Resets to the pull look: hides and stops the spinner and clears any kept arrow pose
        // before the optional flip back up.
        refreshRelative.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.GONE);
        loadingView.clearAnimation();
        arrowView.setVisibility(View.VISIBLE);
        arrowView.clearAnimation();
        // When fromRelease is true the arrow flips back up with the cancel hint. Otherwise it
        // stays unanimated with the pull hint.
        if (fromRelease) {
            arrowView.startAnimation(flipUpAnim);
            this.hintText.setText(context.getResources().getString(
                    StringIds.lt_list_cancel_refresh));
        } else {
            this.hintText.setText(context.getResources().getString(
                    StringIds.lt_list_pull_to_refresh));
        }
        // Elapsed time is now minus lastTime in milliseconds; a lastTime 90 seconds ago yields the
        // minutes text with 1.
        this.lastUpdateText.setText(formatLastUpdate(System.currentTimeMillis()
                - lastTime));
    }

    /**
     * Converts milliseconds to whole seconds, then picks seconds below 60 (at least 1, so 0 or
     * negative shows 1), whole minutes below 3600, else whole hours; 7,250,000 ms becomes 7250 s
     * and shows 2 hours.
     */
    private String formatLastUpdate(long elapsed) {
        elapsed = elapsed / 1000;
        String updateTime;
        long amount;
        if (elapsed < 60) {
            amount = elapsed < 1 ? 1 : elapsed;
            updateTime = context.getResources().getString(
                    StringIds.lt_list_last_update_time)
                    + context
                    .getResources()
                    .getString(
                            StringIds.lt_list_pp_list_last_update_time_seconds_ago,
                            amount);
        } else if (elapsed >= 60 && elapsed < 60 * 60) {
            // Integer division truncates: 150 seconds gives 2 minutes, 3599 seconds gives 59.
            amount = elapsed / 60;
            updateTime = context.getResources().getString(
                    StringIds.lt_list_last_update_time)
                    + context
                    .getResources()
                    .getString(
                            StringIds.lt_list_pp_list_last_update_time_minutes_ago,
                            amount);
        } else {
            amount = elapsed / (60 * 60);
            updateTime = context.getResources().getString(
                    StringIds.lt_list_last_update_time)
                    + context
                    .getResources()
                    .getString(
                            StringIds.lt_list_pp_list_last_update_time_hours_ago,
                            amount);
        }
        return updateTime;
    }

    @Override
    public void showReleaseState() {
        // Same reset as updateStatus, then flips the arrow down; fill-after holds it down until
        // the next clearAnimation.
        this.refreshRelative.setVisibility(View.VISIBLE);
        this.refreshLayout.setVisibility(View.INVISIBLE);
        this.loadingView.setVisibility(View.GONE);
        this.loadingView.clearAnimation();
        this.arrowView.setVisibility(View.VISIBLE);
        this.arrowView.clearAnimation();
        this.arrowView.startAnimation(flipDownAnim);
        hintText.setText(context.getResources().getString(
                StringIds.lt_list_release_to_refresh));
    }

    @Override
    public void showRefreshing() {
        // Swaps rows: the arrow row becomes invisible and the refreshing row shows the spinner
        // icon turning endlessly.
        this.refreshRelative.setVisibility(View.INVISIBLE);
        this.refreshLayout.setVisibility(View.VISIBLE);
        this.refreshText.setText(context.getResources().getString(
                StringIds.lt_list_refreshing));
        this.arrowView.setVisibility(View.GONE);
        this.arrowView.clearAnimation();
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.setBackgroundResource(DrawableIds.lt_icon_refreshing);
        this.loadingView.startAnimation(rotateAnim);
        hintText.setText(context.getResources().getString(
                StringIds.lt_list_refreshing));
    }

    @Override
    public void showSuccess(String successMessage) {
        // Stops the spinner and shows the success icon; a null message re-sets the current
        // refreshing text, leaving it unchanged.
        this.refreshRelative.setVisibility(View.INVISIBLE);
        this.refreshLayout.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.clearAnimation();
        this.loadingView.setBackgroundResource(DrawableIds.lt_icon_refresh_success);
        if (successMessage != null)
            this.refreshText.setText(successMessage);
        else
            this.refreshText.setText(this.refreshText.getText());
    }

    @Override
    public void showFail(String failMessage) {
        this.refreshRelative.setVisibility(View.INVISIBLE);
        this.refreshLayout.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.clearAnimation();
        this.loadingView.setBackgroundResource(DrawableIds.lt_icon_refresh_fail);
        // As in showSuccess, a null message keeps whatever text the refreshing row already shows.
        if (failMessage != null)
            this.refreshText.setText(failMessage);
        else
            this.refreshText.setText(this.refreshText.getText());
    }

    @Override
    public void onPull(int listOffsetTop) {
        // Offset is divided by the pull ratio with integer division, then shifted by minus the
        // height; with height 60, offset 100 gives -10 and offset 200 gives 40, capped to 20.
        int pullToRefreshScrollDistance = (listOffsetTop / getPullRatio())
                + headerHeight * -1;
        if (pullToRefreshScrollDistance > (headerHeight / 3))
            pullToRefreshScrollDistance = headerHeight / 3;
        headerView.setPadding(0, pullToRefreshScrollDistance, 0, 0);
    }


    @Override
    public void reset() {
        // Padding 0 leaves the header fully shown, not hidden; hiding goes through animateHide.
        headerView.setPadding(0, 0, 0, 0);
    }

    public int getTopPadding() {
        return headerView.getPaddingTop();
    }

    @Override
    public int getPullRatio() {
        // onPull divides the list offset by this value.
        return 2;
    }

    @Override
    public void animateHide(StateCallback callback) {
        // Slides from wherever the padding is now to fully hidden; the final argument is passed
        // through unchanged.
        int topPadding = getTopPadding();
        int targetPadding = -headerHeight;
        SlideAnimationHelper.startSlideAnimation(headerView, topPadding, targetPadding, callback, 1);
    }

    @Override
    public void animateToRefresh(StateCallback callback) {
        // Slides from the current padding to 0, for example back down from an over-pull of 20 to
        // the fully shown position.
        int topPadding = getTopPadding();
        int targetPadding = 0;
        SlideAnimationHelper.startSlideAnimation(headerView, topPadding, targetPadding, callback, 1);
    }

    @Override
    public void animateShow(StateCallback callback) {
        // Unlike the other slides, this ignores the current padding and always starts from fully
        // hidden.
        int topPadding = -headerHeight;
        int targetPadding = 0;
        SlideAnimationHelper.startSlideAnimation(headerView, topPadding, targetPadding, callback, 1);
    }

    /**
     * No clean-up is needed in this header.
     */
    @Override
    public void onFinish() {

    }

    @Override
    public boolean isZeroOffset(int offset) {
        // Only an exact 0 counts.
        return offset == 0;
    }

    @Override
    public void hideHeader(StateCallback callback) {
        // Hiding uses the same slide as animateHide.
        animateHide(callback);
    }
}
