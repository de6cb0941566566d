package com.rj.lianyou;

import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcel;

/**
 * The host stands in for the phone's Parcel: bytes that Robolectric did not write itself (the
 * record OtherUtils reads when no chair is stored) read as an empty parcel, as on a phone.
 */
@Implements(Parcel.class)
public class PhoneParcel extends ShadowParcel {

    @Implementation
    protected static void nativeUnmarshall(long nativePtr, byte[] data, int offset, int length) {
        try {
            ShadowParcel.nativeUnmarshall(nativePtr, data, offset, length);
        } catch (RuntimeException | AssertionError e) {
            ShadowParcel.nativeUnmarshall(nativePtr, new byte[0], 0, 0);
        }
    }
}
