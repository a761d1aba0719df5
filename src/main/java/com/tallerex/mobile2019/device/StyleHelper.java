/*
 * Reads styled attribute values from a style resource.
 */
package com.tallerex.mobile2019.device;

import android.content.Context;
import android.content.res.TypedArray;

public class StyleHelper {

    public static TypedArray obtainAttributes(Context context, int[] attrs, int styleResId) {
        // The style resource comes first and the attribute array second. Callers should recycle
        // the returned TypedArray.
        return context.obtainStyledAttributes(styleResId, attrs);
    }
}
