/*
 * Round-trips an Intent through a Base64 string. encode writes the Intent into an Android Parcel
 * and marshals its bytes. decode unmarshals those bytes into a fresh Parcel and reads a new Intent
 * from it. Both return null for null input.
 */
package com.tallerex.mobile2019.contacts.util;

import android.content.Intent;
import android.os.Parcel;
import android.util.Base64;

public class IntentEncoder {

    public static String encode(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The bytes are taken before recycle, since the parcel must not be used once it is
        // returned to the pool.
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        // Base64.DEFAULT adds line breaks; decode must use the same flag.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static Intent decode(String encodedIntent) {
        if (encodedIntent == null) {
            return null;
        }
        byte[] bytes = Base64.decode(encodedIntent, Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data. Rewinding to 0 is needed, or
        // readFromParcel would find nothing to read.
        parcel.setDataPosition(0);
        Intent intent = new Intent();
        intent.readFromParcel(parcel);
        parcel.recycle();
        return intent;
    }

}
