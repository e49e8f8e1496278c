package com.lorvalin.viewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies pages to LTViewPager. Subclasses must override instantiateItem and destroyItem in
 * either form, or those calls throw.
 */
public abstract class PagerAdapter {

    private DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    /**
     * @param view Container view
     * @param object Object associated with viewPager item, returned from
     *            {@link PagerAdapter#instantiateItem(View, int)} method
     * @return is object associated with specified container view
     */
    public abstract boolean isViewFromObject(View view, Object object);

    public void startUpdate(View child) {
        // nothing
    }

    public void startUpdate(ViewGroup container) {
        // Each ViewGroup overload forwards to its View overload. A subclass that overrides only
        // the older View form is therefore still called.
        startUpdate((View) container);
    }

    /**
     * Generates data for specified position of the data set. Data frequently
     * are views to represent particular position, but can also be any data.
     * Adapter shall gurantee that data, generated for one position, will be
     * removed in proper way as soon as viewPager will request to remove it. See
     * {@link PagerAdapter#destroyItem(View, int, Object)}
     * 
     * @param viewPager for which adapter is used
     * @param position position of the data set
     * @return should return an Object, representing data for specified position
     *         in data set
     */
    public Object instantiateItem(View viewPager, int position) {
        // Reached only when neither instantiateItem overload is overridden.
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    /**
     * Informs adapter, that specified data set is no more valid and need to be
     * removed. Adapter shall guarantee corresponding preliminary changes in
     * data set for specified position
     * 
     * @param container container from which associated position should be
     *            removed
     * @param position position of the data set
     * @param object Object, representing data for removing
     */
    public void destroyItem(View container, int position, Object object) {
        // Reached only when neither destroyItem overload is overridden, so every adapter that
        // creates pages must also remove them.
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    /**
     * Informs adapter, that data item, associated with specified position, will
     * be represented by viewPager
     * 
     * @param viewPager container in which associated position will be
     *            represented
     * @param position position of the data set
     * @param object Object, representing data for attaching
     */
    public void setPrimaryItem(View viewPager, int position, Object object) {
        // nothing
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }

    /**
     * Store state of underlying data. The default implementation stores
     * nothing.
     * 
     * @return Parcelable which will be passed to
     *         {@link PagerAdapter#restoreState(android.os.Parcelable, ClassLoader)}
     *         when restoring is needed
     */
    public Parcelable saveState() {
        // Null means the adapter contributes nothing to the saved state.
        return null;
    }

    /**
     * Restore state of underlying data.
     * 
     * @param state Parcelable returned by
     *            {@link PagerAdapter#saveState()}
     * @param loader ClassLoader that should be used when un-parcelling object
     *            in this method
     */
    public void restoreState(Parcelable state, ClassLoader loader) {
        // nothing
    }

    public void finishUpdate(View child) {
        // nothing
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    /**
     * Tells the registered pagers that the data set changed.
     */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    /**
     * Register observer for changes in data set.
     * 
     * @param observer Observer registered in adapter
     */
    void registerDataSetObserver(DataSetObserver observer) {
        // Package-private, so only classes in this package can register observers on the adapter.
        observable.registerObserver(observer);
    }

    /**
     * Unregister observer for changes in data set.
     * 
     * @param observer Observer for unregistering
     */
    void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * Position in viewPager is requested. This method determines item position
     * in this adapter. Default implementation returns POSITION_UNCHANGED.
     * 
     * @param object Object for determining position of
     * @return object position
     */
    public int getItemPosition(Object object) {
        return LTViewPager.POSITION_UNCHANGED;
    }

    /**
     * Returns the proportional width of a given page relative to the width of
     * the view. Default implementation returns 1.
     * 
     * @param pageIndex int value of the viewPager's index
     * @return float value to define the width of a page to be displayed in the
     *         ViewPager
     */
    public float getPageWidth(int pageIndex) {
        // The value is a fraction of the pager width. 1.f fills the pager; 0.5f would make each
        // page half as wide, so two fit side by side.
        return 1.f;
    }
}
