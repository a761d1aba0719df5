/*
 * Intent announcing changed favorites. It can carry a list of changed user IDs, read back by the
 * static getChangedUserIDs after the action check.
 */
package com.tallerex.mobile2019.data.entity.intents;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class FavoritesModifiedIntent extends Intent {
    public static final String ACTION = FavoritesModifiedIntent.class.getName() + "ACTION";
    private static final String DATA_CHANGED_USERIDS = FavoritesModifiedIntent.class.getName() + "DATA_CHANGED_USERIDS";

    /**
     * Throws IllegalArgumentException for a different action; returns null if no ID list extra is
     * present.
     */
    public static List<Integer> getChangedUserIDs(Intent i) {
        if (!ACTION.equals(i.getAction()))
            throw new IllegalArgumentException("Intent should be " + FavoritesModifiedIntent.class.getName() + " and not " + i.getClass().getName());

        return i.getIntegerArrayListExtra(DATA_CHANGED_USERIDS);
    }

    public FavoritesModifiedIntent() {
        super(ACTION);
    }

    public FavoritesModifiedIntent(ArrayList<Integer> changedUserIds) {
        super(ACTION);
        // An empty list is treated like null and stored as nothing, so getChangedUserIDs then
        // yields null.
        if (changedUserIds != null && changedUserIds.size() > 0)
            putExtra(DATA_CHANGED_USERIDS, changedUserIds);
    }
}
