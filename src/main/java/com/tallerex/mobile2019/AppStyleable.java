package com.tallerex.mobile2019;

/**
 * The styleable attribute arrays of the app's custom views, from res/values/attrs.xml.
 */
public final class AppStyleable {
    /** 0 dialKeyCode, 1 dialKeyLetters, 2 dialKeyName, 3 dialKeyNumber. */
    public static final int[] DialPadKey = R.styleable.DialPadKey;
    /** 0 markerColor, 1 markerLineWidth, 2 markerPosition. */
    public static final int[] CallItemButtonMarkerView = R.styleable.CallItemButtonMarkerView;
    /** 0 skipMessageMargin. */
    public static final int[] EditTextPreference = R.styleable.SwyxEditTextPreference;

    private AppStyleable() {
    }
}
