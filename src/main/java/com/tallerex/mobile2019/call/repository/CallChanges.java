/*
 * Collects what one call sync found: ids passed to addNewCallId, ids passed to addRemovedCallId,
 * and a changed flag that can only go from false to true. The mutators are package-private, so
 * only this package fills it, and outside readers get fresh arrays in insertion order.
 */
package com.tallerex.mobile2019.call.repository;

import java.util.ArrayList;
import java.util.List;

public class CallChanges {
    private final List<Integer> newCallIds = new ArrayList<>();
    private final List<Integer> removedCallIds = new ArrayList<>();
    private boolean changed = false;

    CallChanges() {}

    void addNewCallId(int callId) {
        newCallIds.add(callId);
    }

    void addRemovedCallId(int removeCallId) {
        removedCallIds.add(removeCallId);
    }

    public Integer[] getNewCallIds() {
        Integer[] array = new Integer[newCallIds.size()];
        newCallIds.toArray(array);

        return array;
    }

    public Integer[] getRemovedCallIds() {
        Integer[] array = new Integer[removedCallIds.size()];
        removedCallIds.toArray(array);

        return array;
    }

    public boolean isChanged() {
        return changed;
    }

    void markChanged() {
        changed = true;
    }
}
