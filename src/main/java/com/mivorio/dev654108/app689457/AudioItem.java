/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR ignores the parcel, building
 * a fresh empty instance. Because the constructor is private, code outside the class can only get
 * instances through CREATOR.
 */
package com.mivorio.dev654108.app689457;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Parcelable.Creator<AudioItem> CREATOR
        = new Parcelable.Creator<AudioItem>() {
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

    }
}
