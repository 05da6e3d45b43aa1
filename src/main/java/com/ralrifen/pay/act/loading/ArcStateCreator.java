/*
 * Rebuilds LoadingView.ArcState objects from a parcel for Android's Parcelable machinery; the
 * untyped createFromParcel and newArray just delegate to the typed helpers, and reading depends on
 * ArcState's field order.
 */
package com.ralrifen.pay.act.loading;

import android.os.Parcel;
import android.os.Parcelable;

class ArcStateCreator implements Parcelable.Creator {
    public LoadingView.ArcState createArcState(Parcel source) {
        return new LoadingView.ArcState(source);
    }
    public LoadingView.ArcState[] createArcStateArray(int count) {
        return new LoadingView.ArcState[count];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createArcState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArcStateArray(size);
    }
}
