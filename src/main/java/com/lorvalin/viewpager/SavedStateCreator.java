/*
 * Parcel creator callbacks for LTViewPager.SavedState. createFromParcel delegates to
 * createSavedState, which builds the state from the parcel with the given class loader. newArray
 * delegates to newSavedStateArray, which returns a sized array whose slots start as null.
 */
package com.lorvalin.viewpager;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * @see LTViewPager.SavedState
 */
final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<LTViewPager.SavedState> {
    @Override
    public LTViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return createSavedState(in, loader);
    }

    @Override
    public LTViewPager.SavedState[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public LTViewPager.SavedState createSavedState(Parcel in, ClassLoader loader) {
        return new LTViewPager.SavedState(in, loader);
    }

    public LTViewPager.SavedState[] newSavedStateArray(int size) {
        return new LTViewPager.SavedState[size];
    }
}
