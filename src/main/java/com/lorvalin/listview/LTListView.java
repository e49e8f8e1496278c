/*
 * Adds a pull state machine to ListView. Touch events move it through DONE, PULL, RELEASE and
 * REFRESHING and tell the PullHeader what to show, while the footer keeps its own loadingMore
 * flag. Every state change goes through setState so the StateCallback hears it. Loads are started
 * here but done by the LoadHelper, which must answer each onRefresh with refreshComplete and each
 * onLoadMore with loadMoreComplete, or the list stays refreshing or loading.
 */
package com.lorvalin.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvalin.LayoutIds;
import com.lorvalin.StringIds;
import com.lorvalin.ViewIds;

/**
 * ListView with a pull-down header that refreshes and a footer that loads more. Pulling down from
 * the top by more than the header's height times its pull ratio and releasing refreshes; a click
 * on the footer or scrolling to the end loads more. The app does the loading in its LoadHelper and
 * answers with refreshComplete and loadMoreComplete.
 */
public class LTListView extends ListView implements AbsListView.OnScrollListener {

    public static final int STATE_DONE = 0;
    public static final int STATE_PULL = 1;
    public static final int STATE_RELEASE = 2;
    public static final int STATE_REFRESHING = 3;

    /**
     * The app's side of the list: its data count, whether more remain, and the two loads.
     */
    public interface LoadHelper extends LoadCondition {
        boolean hasMore();

        int getItemCount();

        void onRefresh();

        void onLoadMore();
    }

    public interface OnStateChangeListener {
        void onStateChanged(LTListView listView);
    }

    boolean loadMoreEnabled;

    /**
     * Inflated on the first setLoadMoreEnabled(true); after that it is only shown or hidden, never
     * removed.
     */
    View footerView;

    LoadHelper loadHelper;

    OnStateChangeListener stateListener;

    private final PullHeader header;

    private final StateCallback stateChangeHandler = new StateChangeHandler(this);

    private int state = STATE_DONE;

    /**
     * Set from loadMore until loadMoreComplete, so scroll-end events and footer clicks during a
     * load start no second load.
     */
    private boolean loadingMore;

    private boolean tracking;

    private float startY;

    private long lastRefreshTime = System.currentTimeMillis();

    public LTListView(Context context) {
        this(context, null);
    }

    public LTListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new RefreshHeader(context);
        // The header row is not selectable, but it counts in getCount and in positions, so adapter
        // item 0 is list position 1.
        addHeaderView(header.getHeaderView(), null, false);
        setOnScrollListener(this);
    }

    public void setLoadHelper(LoadHelper loadHelper) {
        this.loadHelper = loadHelper;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    public int getState() {
        return state;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (enabled && footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(LayoutIds.lt_listview_footer, this, false);
            footerView.setOnClickListener(new LoadMoreClickListener(this));
            addFooterView(footerView, null, false);
        }
        if (footerView != null) {
            footerView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != STATE_REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tracking = getFirstVisiblePosition() == 0;
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The pull starts where the list reaches its top.
                    if (!tracking && getFirstVisiblePosition() == 0) {
                        tracking = true;
                        startY = ev.getY();
                    }
                    // Measured from where tracking began: startY 300 and a finger at 420 give 120.
                    // Moving back to 250 gives -50, which is passed as 0 only once a pull is under
                    // way, so the header closes fully.
                    int offset = (int) (ev.getY() - startY);
                    if (tracking && (offset > 0 || state != STATE_DONE)) {
                        pull(Math.max(offset, 0));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    if (state == STATE_RELEASE) {
                        // Posted rather than run inline, so the refresh starts after this touch
                        // event has been handled.
                        post(new RefreshRunnable(this));
                    } else if (state == STATE_PULL) {
                        setState(STATE_DONE);
                        header.hideHeader(null);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void pull(int offset) {
        header.onPull(offset);
        // The header is pulled past its height once its top padding is no longer negative.
        boolean past = header.getHeaderView().getPaddingTop() >= 0;
        // The state changes only on a crossing, so the header's status is set once per crossing
        // rather than on every move. DONE goes to PULL on the first move, PULL goes to RELEASE
        // once past, and RELEASE goes back to PULL with fromRelease true.
        if (past && state != STATE_RELEASE) {
            header.showReleaseState();
            setState(STATE_RELEASE);
        } else if (!past && state != STATE_PULL) {
            header.updateStatus(state == STATE_RELEASE, lastRefreshTime);
            setState(STATE_PULL);
        }
    }

    /**
     * Shows the header refreshing and asks the LoadHelper to refresh.
     */
    public void refresh() {
        if (state == STATE_REFRESHING || loadHelper == null || !loadHelper.isLoadable()) {
            return;
        }
        // After a released pull the header is already in view, so it animates to the refresh
        // position; a call from code starts with the header hidden and shows it.
        boolean pulled = state == STATE_RELEASE;
        setState(STATE_REFRESHING);
        header.showRefreshing();
        if (pulled) {
            header.animateToRefresh(null);
        } else {
            header.animateShow(null);
        }
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
        // Called last, so state and views are already set if the app answers with refreshComplete
        // at once.
        loadHelper.onRefresh();
    }

    /**
     * The app's answer to onRefresh: the header shows the outcome and hides, then the footer
     * comes back while more remain.
     */
    public void refreshComplete(boolean success, String message) {
        lastRefreshTime = System.currentTimeMillis();
        if (success) {
            header.showSuccess(message);
        } else {
            header.showFail(message);
        }
        setState(STATE_DONE);
        header.hideHeader(new FooterVisibilityHandler(this));
        header.onFinish();
    }

    /**
     * Shows the footer loading and asks the LoadHelper for more.
     */
    public void loadMore() {
        if (!loadMoreEnabled || loadingMore || state == STATE_REFRESHING || loadHelper == null
                || !loadHelper.hasMore() || !loadHelper.isLoadable()) {
            return;
        }
        // Set before onLoadMore, so re-entrant calls return early, and a synchronous
        // loadMoreComplete clears it again.
        loadingMore = true;
        setFooter(true, StringIds.lt_list_loading);
        loadHelper.onLoadMore();
    }

    /**
     * The app's answer to onLoadMore: the footer goes when nothing more remains; otherwise, if the
     * items still do not fill the list, the next load starts.
     */
    public void loadMoreComplete(boolean success) {
        // Call only after loadMore has started a load. That guarantees a LoadHelper and, through
        // loadMoreEnabled, a footerView, and both are used here directly.
        loadingMore = false;
        // After a failure the footer keeps the failed hint and stays visible, so a click on it
        // retries through LoadMoreClickListener.
        setFooter(false, success ? StringIds.lt_text_loading_more : StringIds.lt_list_loading_failed);
        if (!loadHelper.hasMore()) {
            footerView.setVisibility(View.GONE);
        } else if (success) {
            post(new ScrollEndChecker(this));
        }
    }

    private void setFooter(boolean loading, int hintRes) {
        footerView.findViewById(ViewIds.lt_view_lv_footer_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
        ((TextView) footerView.findViewById(ViewIds.lt_tv_lv_footer_hint)).setText(hintRes);
    }

    private void setState(int state) {
        this.state = state;
        stateChangeHandler.onStateChange();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows: with 10 items it is 12, so scrolling to
        // rest at position 11, the footer, asks for more.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
