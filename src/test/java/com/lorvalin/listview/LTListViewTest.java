/*
 * Hosts an LTListView with a three-item adapter in a bare activity and counts how often its
 * LoadHelper is asked to refresh or to load more. Pulls are fed in as synthetic touch streams
 * through dispatchTouchEvent, and the footer is driven by clicks. Together they check the state
 * machine: a refresh starts only past the header height, no second refresh or load starts while
 * one runs, and the footer hides once hasMore is false.
 */
package com.lorvalin.listview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lizimodifier.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Pull to refresh and load more on an LTListView placed in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class LTListViewTest {

    private LTListView list;
    /**
     * The header height in pixels, read from lt_listview_header_height after the first layout
     * pass.
     */
    private int headerHeight;
    /**
     * Bumped by the helper's onRefresh and onLoadMore, so each test sees how many times the list
     * asked.
     */
    private int refreshes;
    private int loads;
    /**
     * The helper reads this field on every hasMore() call, so a test can flip it just before
     * loadMoreComplete.
     */
    private boolean hasMore = true;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new LTListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c"}));
        // The helper always reports itself loadable with three items, so only hasMore and the
        // list's own state decide whether a load may start.
        list.setLoadHelper(new LTListView.LoadHelper() {
            public boolean isLoadable() { return true; }
            public boolean hasMore() { return hasMore; }
            public int getItemCount() { return 3; }
            public void onRefresh() { refreshes++; }
            public void onLoadMore() { loads++; }
        });
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        headerHeight = activity.getResources().getDimensionPixelSize(R.dimen.lt_listview_header_height);
    }

    @Test
    public void pullPastHeaderHeightRefreshes() {
        // The header follows the finger at half speed, so it is past its height after 2x.
        pull(2 * headerHeight + 10);
        // For example, with a 60 px header the finger travels 130 px and the header 65 px, which
        // is past its height, so onRefresh fires once.
        assertEquals(1, refreshes);
        assertEquals(LTListView.STATE_REFRESHING, list.getState());

        // A second pull while refreshing starts nothing.
        pull(2 * headerHeight + 10);
        assertEquals(1, refreshes);

        // The looper is idled after refreshComplete so any posted header reset finishes before the
        // state is read.
        list.refreshComplete(true, "done");
        ShadowLooper.idleMainLooper();
        assertEquals(LTListView.STATE_DONE, list.getState());
    }

    @Test
    public void shortPullDoesNotRefresh() {
        // Moving the finger just the header height drags the header to about half of it, so on
        // release it springs back and nothing refreshes.
        pull(headerHeight);
        assertEquals(0, refreshes);
        assertEquals(LTListView.STATE_DONE, list.getState());
    }

    @Test
    public void footerClickLoadsMoreUntilNothingRemains() {
        // Load more is switched on, and the looper idled, before the footer is clicked.
        list.setLoadMoreEnabled(true);
        ShadowLooper.idleMainLooper();
        list.footerView.performClick();
        assertEquals(1, loads);
        // The loading indicator inside the footer shows while the load is pending.
        assertEquals(View.VISIBLE, list.footerView.findViewById(R.id.lt_view_lv_footer_loading).getVisibility());

        // A click while loading does not start a second load.
        list.footerView.performClick();
        assertEquals(1, loads);

        // With hasMore false, loadMoreComplete hides both the footer and its spinner, and a later
        // click starts nothing.
        hasMore = false;
        list.loadMoreComplete(true);
        assertEquals(View.GONE, list.footerView.getVisibility());
        assertEquals(View.GONE, list.footerView.findViewById(R.id.lt_view_lv_footer_loading).getVisibility());
        list.footerView.performClick();
        assertEquals(1, loads);
    }

    /**
     * Fakes a drag down of distance pixels from y 5: one down event, five moves 20 ms apart that
     * each add a fifth of the distance, and one up event. For a distance of 100 the moves land at
     * y 25, 45, 65, 85 and 105. The looper is idled last so animations and posted callbacks
     * settle.
     */
    private void pull(int distance) {
        long t = SystemClock.uptimeMillis();
        float x = 50, y = 5;
        send(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            send(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + distance * i / 5f, 0));
        }
        send(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + distance, 0));
        ShadowLooper.idleMainLooper();
    }

    private void send(MotionEvent event) {
        list.dispatchTouchEvent(event);
        // Each event taken from MotionEvent.obtain is recycled right after dispatch.
        event.recycle();
    }
}
