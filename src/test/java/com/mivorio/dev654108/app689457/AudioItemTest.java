/*
 * Round-trips an AudioItem through a Parcel and checks that the CREATOR's newArray returns an
 * array of the requested size.
 */
package com.mivorio.dev654108.app689457;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {

    @Test
    public void itemComesBackFromAParcelAndArraysHaveTheirSize() {
        Parcel parcel = Parcel.obtain();
        // The item is created from the parcel while it is still empty, and is then written into
        // that same parcel.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        // The parcel must be rewound to 0 before the item just written can be read back.
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        parcel.recycle();
        assertEquals(3, AudioItem.CREATOR.newArray(3).length);
    }
}
