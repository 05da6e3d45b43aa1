package com.ralrifen.pay.act.loading;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw-typed Creator that serves as SavedState.CREATOR, like ArcStateCreator for ArcState.
 */
class SavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new LoadingView.SavedState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new LoadingView.SavedState[size];
    }
}
