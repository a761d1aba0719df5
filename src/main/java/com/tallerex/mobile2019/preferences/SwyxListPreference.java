/*
 * A ListPreference whose only change is the pref_summary_in_line layout, the same layout
 * LongValuePreference uses. Each of the four constructors passes its arguments to the matching
 * super constructor and then sets that layout, so every creation path gets it.
 */
package com.tallerex.mobile2019.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import com.tallerex.mobile2019.R;

public class SwyxListPreference extends ListPreference {

    public SwyxListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.pref_summary_in_line);

    }

    public SwyxListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.pref_summary_in_line);
    }

    public SwyxListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.pref_summary_in_line);
    }

    public SwyxListPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.pref_summary_in_line);
    }
}
