/*
 * Intent announcing changed contacts. It can carry a list of changed user IDs, which the static
 * getChangedUserIDs reads back from any Intent with the matching action.
 */
package com.tallerex.mobile2019.data.entity.intents;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ContactsModifiedIntent extends Intent {
    public static final String ACTION = ContactsModifiedIntent.class.getName() + "ACTION";
    private static final String DATA_CHANGED_USERIDS = ContactsModifiedIntent.class.getName() + "DATA_CHANGED_USERIDS";

    /**
     * Checks only the action string, so a plain Intent with this action also passes; returns null
     * when no ID list was stored.
     */
    public static List<Integer> getChangedUserIDs(Intent i) {
        if (!ACTION.equals(i.getAction()))
            throw new IllegalArgumentException("Intent should be " + ContactsModifiedIntent.class.getName() + " and not " + i.getClass().getName());

        return i.getIntegerArrayListExtra(DATA_CHANGED_USERIDS);
    }

    public ContactsModifiedIntent() {
        super(ACTION);
    }

    public ContactsModifiedIntent(ArrayList<Integer> changedUserIds) {
        super(ACTION);
        // Null or empty lists are skipped, so readers see null rather than an empty list.
        if (changedUserIds != null && changedUserIds.size() > 0)
            putExtra(DATA_CHANGED_USERIDS, changedUserIds);
    }
}
