/*
 * Intent carrying a ValueList of missed recent calls as an extra; the static getChanges returns
 * how many entries that list holds.
 */
package com.tallerex.mobile2019.data.entity.intents;

import android.content.Intent;

import com.tallerex.mobile2019.calllog.ValueList;

public class RecentsModifiedIntent extends Intent {
    public static final String ACTION = RecentsModifiedIntent.class.getName() + "ACTION";
    public static final String DATA_CHANGED_RECENTS = RecentsModifiedIntent.class.getName() + "DATA_CHANGED_RECENTS";

    public static int getChanges(Intent i) {
        if (!ACTION.equals(i.getAction()))
            throw new IllegalArgumentException("Intent should be " + RecentsModifiedIntent.class.getName() + " and not " + i.getClass().getName());

        // Casts the extra to ValueList and calls size(), so the extra must be present and non-null
        // or a NullPointerException follows.
        ValueList missedRecentCalls = (ValueList) i.getSerializableExtra(DATA_CHANGED_RECENTS);
        return missedRecentCalls.size();
    }

    public RecentsModifiedIntent(ValueList missedRecentCalls) {
        super(ACTION);
        putExtra(DATA_CHANGED_RECENTS, missedRecentCalls);
    }
}
