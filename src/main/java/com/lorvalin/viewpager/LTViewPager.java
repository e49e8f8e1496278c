/*
 * Each instantiated page has an ItemInfo holding the adapter's object, its position, its width
 * factor and its offset. populate rebuilds that list around currentItem, and measure, layout and
 * drawing order all read it, finding a child's page through adapter.isViewFromObject. scrollState
 * goes to DRAGGING on a horizontal move past the touch slop and to SETTLING when a drag ends in a
 * smooth scroll. It returns to IDLE on a jump, and a finished scroll posts endScrollRunnable.
 * Pages are destroyed only while idle. setCurrentItem is the one path that changes currentItem and
 * the scroll target. Scroll x is measured in pixels, page widths and offsets in multiples of the
 * pager's width.
 */
package com.lorvalin.viewpager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Pager of PagerAdapter pages laid side by side; page i starts at the summed widths of the pages
 * before it. A horizontal drag scrolls the pages, and on release the pager settles with its
 * Scroller on the page under the left edge, or the next one when more than half of it is shown
 * or the fling goes left. The current page and its neighbours stay instantiated.
 */
public class LTViewPager extends ViewGroup {

    /**
     * Only setScrollState writes scrollState. populate destroys pages only in IDLE, and a press
     * during SETTLING starts a drag.
     */
    static final int SCROLL_STATE_IDLE = 0;
    static final int SCROLL_STATE_DRAGGING = 1;
    static final int SCROLL_STATE_SETTLING = 2;

    /** PagerAdapter.getItemPosition answers: the page keeps its position, or is gone. */
    static final int POSITION_UNCHANGED = -1;
    static final int POSITION_NONE = -2;

    /**
     * Null until setAdapter. Touch, layout and scroll checks return early or skip pages without
     * it.
     */
    PagerAdapter adapter;

    /**
     * setCurrentItem always clamps it to 0..count−1.
     */
    int currentItem;

    /**
     * One entry per instantiated page. populate sorts it and refreshes every width factor and
     * offset.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();

    /**
     * Cache of children in drawing order. Adding or removing a child clears it, and
     * getChildDrawingOrder rebuilds it when its size no longer matches.
     */
    private final ArrayList<View> drawingOrder = new ArrayList<View>();

    /**
     * Made once and reused for every adapter set later.
     */
    private PagerDataSetObserver observer;

    private final Scroller scroller;

    private int scrollState = SCROLL_STATE_IDLE;

    private final Runnable endScrollRunnable = new EndScrollRunnable(this);

    /**
     * One animation frame of a smooth scroll: it applies the Scroller's current x and posts itself
     * again until the Scroller reports done.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                ViewCompat.postOnAnimation(LTViewPager.this, this);
            } else {
                post(endScrollRunnable);
            }
        }
    };

    /**
     * Obtained on the first touch event and recycled on up or cancel, so each gesture starts with
     * a fresh tracker.
     */
    private VelocityTracker velocityTracker;

    private final int touchSlop;

    private final int minimumVelocity;

    /**
     * Start of the press; slop and direction are measured from here.
     */
    private float downX;

    private float downY;

    /**
     * x already applied to the scroll. The fractional part carries over between moves.
     */
    private float lastX;

    /**
     * −1 means no pending restore. These three fields keep saved state until an adapter arrives.
     */
    private int restoredItem = -1;

    private Parcelable restoredAdapterState;

    private ClassLoader restoredClassLoader;

    public LTViewPager(Context context) {
        this(context, null);
    }

    public LTViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ScrollInterpolator shapes every smooth scroll.
        scroller = new Scroller(context, new ScrollInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        // Without this, getChildDrawingOrder is never called.
        setChildrenDrawingOrderEnabled(true);
        ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
    }

    public void setAdapter(PagerAdapter adapter) {
        // The old adapter's pages are destroyed in one startUpdate/finishUpdate batch, and the
        // pager returns to page 0 before the new adapter is attached.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            this.adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                this.adapter.destroyItem(this, ii.position, ii.object);
            }
            this.adapter.finishUpdate(this);
            items.clear();
            currentItem = 0;
            scrollTo(0, 0);
        }
        this.adapter = adapter;
        if (adapter != null) {
            if (observer == null) {
                observer = new PagerDataSetObserver(this);
            }
            adapter.registerDataSetObserver(observer);
            // The adapter's state is restored before setCurrentItem instantiates pages, and the
            // fields are cleared so the restore applies once.
            if (restoredItem >= 0) {
                adapter.restoreState(restoredAdapterState, restoredClassLoader);
                setCurrentItem(restoredItem, false);
                restoredItem = -1;
                restoredAdapterState = null;
                restoredClassLoader = null;
            } else {
                populate();
            }
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the page, scrolling there smoothly once the pager has been laid out.
     */
    public void setCurrentItem(int item) {
        setCurrentItem(item, getWidth() > 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // Empty adapter: nothing changes and nothing is populated; dataSetChanged handles that
        // case itself.
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        // Example: count 5 turns item 9 into 4 and item −2 into 0.
        currentItem = Math.max(0, Math.min(item, adapter.getCount() - 1));
        // The page's left edge in pixels. Page widths 1, 0.5 and 1 at width 1000 put item 2 at
        // 1500.
        int destX = (int) (offsetOf(currentItem) * getWidth());
        // Drops the frame of any smooth scroll already running before a new one starts or the
        // pager jumps.
        removeCallbacks(scrollStep);
        if (smoothScroll && destX != getScrollX()) {
            // Settling keeps the pages scrolled away from until EndScrollRunnable repopulates.
            setScrollState(SCROLL_STATE_SETTLING);
            populate();
            int dx = destX - getScrollX();
            // 200 ms plus 400 ms per full width of travel, capped at 600: dx 500 at width 1000
            // takes 400 ms, and dx of 1000 or more takes 600 ms.
            scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, 200 + Math.abs(dx) * 400 / getWidth()));
            ViewCompat.postOnAnimation(this, scrollStep);
        } else {
            // A jump must end any animation and go idle before populate, so pages now out of range
            // are destroyed.
            scroller.abortAnimation();
            setScrollState(SCROLL_STATE_IDLE);
            populate();
            scrollTo(destX, 0);
        }
    }

    void setScrollState(int state) {
        scrollState = state;
    }

    /**
     * Instantiates the current page and its neighbours; while idle, destroys the pages beyond them.
     */
    void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // Neighbours at the ends: count 10 with current 0 gives 0..1, current 9 gives 8..9; count
        // 0 gives end −1, so nothing is created.
        int start = Math.max(0, currentItem - 1);
        int end = Math.min(count - 1, currentItem + 1);
        adapter.startUpdate(this);
        // While dragging or settling, out-of-range pages may still be on screen, so none are
        // destroyed.
        if (scrollState == SCROLL_STATE_IDLE) {
            for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
                ItemInfo ii = it.next();
                if (ii.position < start || ii.position > end) {
                    adapter.destroyItem(this, ii.position, ii.object);
                    it.remove();
                }
            }
        }
        for (int position = start; position <= end; position++) {
            if (infoForPosition(position) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = position;
                ii.object = adapter.instantiateItem(this, position);
                items.add(ii);
            }
        }
        Collections.sort(items, new ItemInfoComparator());
        // Recomputed for every page, because any getPageWidth answer may have changed since the
        // last pass.
        for (ItemInfo ii : items) {
            ii.widthFactor = adapter.getPageWidth(ii.position);
            ii.offset = offsetOf(ii.position);
        }
        ItemInfo current = infoForPosition(currentItem);
        if (current != null) {
            // Tells the adapter which object is the current page.
            adapter.setPrimaryItem(this, currentItem, current.object);
        }
        adapter.finishUpdate(this);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            ItemInfo ii = infoForChild(child);
            // Copies the adapter position onto each page's LayoutParams. Decor views and children
            // without a page keep the value they had.
            if (!lp.isDecor && ii != null) {
                lp.position = ii.position;
            }
        }
        sortChildren();
        requestLayout();
    }

    /**
     * Pages draw in position order, decor views over them.
     */
    private void sortChildren() {
        drawingOrder.clear();
        for (int i = 0; i < getChildCount(); i++) {
            drawingOrder.add(getChildAt(i));
        }
        Collections.sort(drawingOrder, new LayoutParamsComparator());
    }

    /**
     * The adapter's data changed: pages move to their new positions or go, and the pager
     * repopulates around the current page.
     */
    void dataSetChanged() {
        // Reached only through the observer, which is registered only on a non-null adapter, so
        // adapter is set here.
        int count = adapter.getCount();
        int newCurrent = currentItem;
        adapter.startUpdate(this);
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            int position = adapter.getItemPosition(ii.object);
            if (position == POSITION_UNCHANGED) {
                continue;
            }
            if (position == POSITION_NONE) {
                // Removed from items before destroyItem, which gets the page's old position.
                it.remove();
                adapter.destroyItem(this, ii.position, ii.object);
                continue;
            }
            // The current page moved: for example, if the page at current 2 is now at 5, the pager
            // follows it to 5. If the current page was removed, newCurrent keeps the old index and
            // setCurrentItem clamps it.
            if (ii.position == currentItem) {
                newCurrent = position;
            }
            ii.position = position;
        }
        adapter.finishUpdate(this);
        if (count > 0) {
            setCurrentItem(newCurrent, false);
        } else {
            // setCurrentItem does nothing for an empty adapter. Here end is −1, so every page is
            // destroyed if idle.
            populate();
        }
    }

    /**
     * Sum of the widths of the pages before position, costing one adapter call per earlier page.
     * Widths 1, 0.5 and 1 give offsetOf(2) = 1.5.
     */
    private float offsetOf(int position) {
        float offset = 0;
        for (int i = 0; i < position; i++) {
            offset += adapter.getPageWidth(i);
        }
        return offset;
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    /**
     * Linear scan. Null for decor views and for children the adapter does not claim.
     */
    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Other params are replaced by new MATCH_PARENT LayoutParams, so their size is lost.
        if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        ((LayoutParams) params).isDecor |= child instanceof PagerMarker;
        super.addView(child, index, params);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        drawingOrder.clear();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        drawingOrder.clear();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Also rebuilds the first time, when the cache is empty.
        if (drawingOrder.size() != childCount) {
            sortChildren();
        }
        return indexOfChild(drawingOrder.get(i));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the spec's size for EXACTLY and AT_MOST and gives 0 for
        // UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (lp.isDecor) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            } else {
                ItemInfo ii = adapter != null ? infoForChild(child) : null;
                float widthFactor = ii != null ? ii.widthFactor : 1.f;
                // Pages get exactly width × widthFactor: 1000 × 0.5 makes a 500 px page. A child
                // without a page is measured at full width.
                child.measure(MeasureSpec.makeMeasureSpec((int) (width * widthFactor), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (lp.isDecor) {
                // Decor views stay over the visible area.
                child.layout(getScrollX(), 0, getScrollX() + child.getMeasuredWidth(), child.getMeasuredHeight());
            } else {
                ItemInfo ii = adapter != null ? infoForChild(child) : null;
                if (ii != null) {
                    // Offset 1.5 at width 1000 puts the page at 1500. Children without a page are
                    // not laid out.
                    int left = (int) (ii.offset * width);
                    child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Offsets are in width units, so a new width moves every page; the jump puts the current
        // page back at the left edge.
        if (adapter != null && w != oldw) {
            setCurrentItem(currentItem, false);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).isDecor) {
                // Moving decor views by the scroll delta keeps them at the same spot on screen
                // between layouts.
                child.offsetLeftAndRight(l - oldl);
            }
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (adapter == null) {
            return false;
        }
        if (direction < 0) {
            return getScrollX() > 0;
        }
        // The right limit is the last page's left edge, the same limit a drag uses.
        return getScrollX() < (int) (offsetOf(adapter.getCount() - 1) * getWidth());
    }

    /** A press records where it started and catches a page that is still settling. */
    private void onDown(MotionEvent ev) {
        downX = lastX = ev.getX();
        downY = ev.getY();
        if (scrollState == SCROLL_STATE_SETTLING) {
            startDrag();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Needs horizontal travel beyond the slop and larger than the vertical travel, so
                // mostly vertical gestures stay with the children.
                if (scrollState != SCROLL_STATE_DRAGGING && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    lastX = ev.getX();
                    startDrag();
                }
                break;
        }
        // Once dragging, the pager takes the rest of the gesture into onTouchEvent.
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages, the event is not consumed and reaches views below.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the slop is checked here, because events arrive here only when no child
                // took them.
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(ev.getX() - downX) > touchSlop) {
                    lastX = ev.getX();
                    startDrag();
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    // Example: lastX 100.0 and x 97.6 give delta 2 and lastX 98.0; the 0.4 carries
                    // to the next move.
                    int delta = (int) (lastX - ev.getX());
                    lastX -= delta;
                    int maxX = (int) (offsetOf(adapter.getCount() - 1) * getWidth());
                    // Kept between 0 and the last page's left edge.
                    scrollTo(Math.max(0, Math.min(maxX, getScrollX() + delta)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    // Pixels per second, the unit of minimumVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    settle((int) velocityTracker.getXVelocity());
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    private void startDrag() {
        // Stops a running settle, so the drag continues from where the pages are now.
        removeCallbacks(scrollStep);
        scroller.abortAnimation();
        setScrollState(SCROLL_STATE_DRAGGING);
        if (getParent() != null) {
            // Keeps ancestors from taking the gesture away mid-drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Picks the page under the left edge, or the next one when more than half of it is shown or
     * the fling goes left, and scrolls there.
     */
    private void settle(int velocity) {
        // Scroll position in page-width units. The loop walks pages until one contains it, and the
        // last page stops the loop.
        float x = getScrollX() / (float) getWidth();
        int page = 0;
        float start = 0;
        while (page < adapter.getCount() - 1 && start + adapter.getPageWidth(page) <= x) {
            start += adapter.getPageWidth(page);
            page++;
        }
        // Example: equal widths of 1, width 1000 and scroll 1600 give x 1.6, page 1 and fraction
        // 0.6, so without a fling the target is 2.
        float fraction = (x - start) / adapter.getPageWidth(page);
        int target;
        if (Math.abs(velocity) > minimumVelocity) {
            // Negative velocity means the finger moved left, which goes forward. page + 1 past the
            // last page is clamped by setCurrentItem.
            target = velocity < 0 ? page + 1 : page;
        } else {
            target = fraction > 0.5f ? page + 1 : page;
        }
        setCurrentItem(target, true);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Ignores p, so any size it held is lost.
        return new LayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.position = currentItem;
        if (adapter != null) {
            // May be null; it is written and read back as is.
            ss.adapterState = adapter.saveState();
        }
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that is not a SavedState goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Without an adapter the values are kept until setAdapter applies them.
        if (adapter != null) {
            adapter.restoreState(ss.adapterState, ss.loader);
            setCurrentItem(ss.position, false);
        } else {
            // Applied when the adapter is set.
            restoredItem = ss.position;
            restoredAdapterState = ss.adapterState;
            restoredClassLoader = ss.loader;
        }
    }

    /**
     * Pages get these; isDecor marks views that implement PagerMarker, which stay over the
     * visible area instead of being pages; position is the page's adapter position.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public boolean isDecor;

        /**
         * Stamped by populate; drawing order uses it.
         */
        public int position;

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        /**
         * The superclass reads width and height from the attributes. isDecor is never read from
         * XML.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * The current page and the adapter's own state.
     */
    public static class SavedState extends View.BaseSavedState {
        int position;

        Parcelable adapterState;

        ClassLoader loader;

        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * A null loader falls back to this class's loader. Fields are read in the order
         * writeToParcel writes them.
         */
        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            // The loader is not written; the reading side supplies it.
            out.writeParcelable(adapterState, flags);
        }
    }
}
