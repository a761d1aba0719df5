/*
 * Receives a loaded list of recent calls, or the error that stopped loading.
 */
package com.tallerex.mobile2019.contactevents;

import com.tallerex.mobile2019.recentcalls.RecentCall;

import java.util.List;

public interface ListListener {
    void onListLoaded(List<RecentCall> list);

    void onListError(Throwable error);
}
