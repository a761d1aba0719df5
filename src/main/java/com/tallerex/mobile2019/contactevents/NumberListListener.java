/*
 * Receives loaded recent-call entries for a number list, or the loading error.
 */
package com.tallerex.mobile2019.contactevents;

import com.tallerex.mobile2019.recentcalls.RecentCall;

import java.util.List;

public interface NumberListListener {
    void onItemsLoaded(List<RecentCall> numbers);

    void onLoadError(Throwable error);
}
