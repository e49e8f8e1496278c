/*
 * Drives LTNOSlipViewPager through Robolectric with a three-page adapter. It checks that a
 * simulated finger swipe changes the page and scroll offset unless swiping is switched off, and
 * that setCurrentItem stops at the last page. It also checks that saved state survives a Parcel
 * round trip and is applied once an adapter arrives, and that accessibility scroll events report
 * page count and position. setUp attaches a fresh pager to a started activity and idles the main
 * looper, so the pager has been laid out with a non-zero width before each test. swipe and send
 * build the touch stream the swipe test depends on.
 */
package com.lorvalin.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Swiping, setCurrentItem and saved state of LTNOSlipViewPager in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class LTViewPagerTest {

    private Activity activity;
    private LTNOSlipViewPager pager;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so setContentView below
        // attaches the pager to a visible window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = newPager();
        activity.setContentView(pager);
        // Idling runs the pending layout pass; without it getWidth would still be 0 and the first
        // assert of the swipe test would fail.
        ShadowLooper.idleMainLooper();
    }

    private LTNOSlipViewPager newPager() {
        // A null AttributeSet builds the pager as from code, with no XML attributes.
        LTNOSlipViewPager p = new LTNOSlipViewPager(activity, null);
        p.setAdapter(new Pages());
        return p;
    }

    @Test
    public void swipeMovesToNextPageUnlessSwitchedOff() {
        // The page width doubles as the expected scroll offset: once settled, page n sits at
        // scrollX n × width.
        int width = pager.getWidth();
        assertTrue(width > 0);
        swipe(width);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(width, pager.getScrollX());

        // With swiping off, the same gesture must leave both the item and the offset at page 1.
        pager.setSlipingEnable(false);
        swipe(width);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(width, pager.getScrollX());

        // A swipe back to the right returns to the first page once swiping is on again.
        pager.setSlipingEnable(true);
        swipe(-width);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, pager.getScrollX());
    }

    @Test
    public void setCurrentItemAndSavedStateRestoreThePage() {
        pager.setCurrentItem(2);
        // A non-immediate setCurrentItem animates the scroll, so the looper is advanced a full
        // second for the scroller to settle at 2 × width.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2 * pager.getWidth(), pager.getScrollX());
        // Past the last page it stops at the last one.
        pager.setCurrentItem(7, false);
        assertEquals(2, pager.getCurrentItem());

        // Writing and reading through a Parcel checks that the saved state's CREATOR rebuilds it,
        // not merely that the same object comes back.
        Parcelable state = pager.onSaveInstanceState();
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(state, 0);
        parcel.setDataPosition(0);
        // LTViewPager's class loader is passed so readParcelable can find the saved-state class.
        Parcelable read = parcel.readParcelable(LTViewPager.class.getClassLoader());
        parcel.recycle();

        // Restored before the adapter is set, as an activity does: applied by setAdapter.
        LTNOSlipViewPager restored = new LTNOSlipViewPager(activity, null);
        restored.onRestoreInstanceState(read);
        restored.setAdapter(new Pages());
        assertEquals(2, restored.getCurrentItem());
    }

    @Test
    public void scrollEventCarriesPageCountAndCurrentPage() {
        // With 3 pages and item 1 shown, the event should report itemCount 3 and both from and to
        // index 1.
        pager.setCurrentItem(1, false);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_SCROLLED);
        pager.onInitializeAccessibilityEvent(event);
        assertTrue(event.isScrollable());
        assertEquals(3, event.getItemCount());
        assertEquals(1, event.getFromIndex());
        assertEquals(1, event.getToIndex());
    }

    /**
     * A positive distance drags left toward the next page, starting 10px from the right edge; a
     * negative one drags right, starting 10px in.
     */
    private void swipe(int distance) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float startX = distance > 0 ? pager.getWidth() - 10 : 10;
        send(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, startX, y, 0));
        for (int i = 1; i <= 8; i++) {
            // Eight moves 30 ms apart cover distance − 20 pixels in equal steps; for a width of
            // 320 each step is 37.5px, so the drag totals 300px over 270 ms.
            send(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, startX - (distance - 20) * i / 8f, y, 0));
        }
        // The up event lands where the last move ended, so release adds no movement; the second of
        // idling lets the settle animation finish.
        send(MotionEvent.obtain(t, t + 270, MotionEvent.ACTION_UP, startX - (distance - 20), y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void send(MotionEvent event) {
        // Going through dispatchTouchEvent lets the pager's intercept and touch handling both see
        // each event, as with a real finger.
        pager.dispatchTouchEvent(event);
        // Each event is recycled right after dispatch, returning it to the pool that obtain draws
        // from.
        event.recycle();
    }

    /**
     * Each instantiated page is the TextView itself, so isViewFromObject compares by identity and
     * destroyItem removes that same view.
     */
    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(activity);
            page.setText("page " + position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
