package com.tallerex.mobile2019.favorites2;

import com.tallerex.mobile2019.calllog.RecentCall;

/**
 * Handed the RecentCall that was clicked in a list of recent calls.
 */
public interface RecentCallClickListener {
    void onRecentCallClicked(RecentCall recentCall);
}
