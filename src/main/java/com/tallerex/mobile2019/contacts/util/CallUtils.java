/*
 * Static helpers over RecentCall entries. One decides whether a call counts as missed; the other
 * returns a newest-first copy of a call list.
 */
package com.tallerex.mobile2019.contacts.util;

import com.tallerex.mobile2019.calllog.RecentCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CallUtils {

    /**
     * An incoming call counts as missed in every state except ACCEPTED. Calls in any other
     * direction, or with a null direction, are not missed.
     */
    public static boolean isMissedCall(RecentCall call) {
        if (call.getDirection() == null) {
            return false;
        }
        switch (call.getDirection()) {
            case INCOMING:
                switch (call.getState()) {
                    case ACCEPTED:
                        return false;
                    default:
                        return true;
                }
            default:
                return false;
        }
    }

    /**
     * Sorts a new list and leaves the input unchanged. Start dates go newest first, and null
     * entries or null dates go to the end. Example: start times t1 < t3 with one null date give
     * t3, t1, null.
     */
    public static List<RecentCall> sortByDateDescending(List<RecentCall> calls) {
        List<RecentCall> sortedCalls = new ArrayList<>();
        sortedCalls.addAll(calls);
        Collections.sort(sortedCalls, new Comparator<RecentCall>() {
            @Override
            public int compare(RecentCall calllog1, RecentCall calllog2) {
                if (calllog1 == null || calllog1.getStartDate() == null) {
                    return calllog2 == null || calllog2.getStartDate() == null ? 0 : 1;
                } else if (calllog2 == null || calllog2.getStartDate() == null) {
                    return -1;
                }
                return calllog2.getStartDate().compareTo(calllog1.getStartDate());
            }
        });
        return sortedCalls;
    }
}
