package com.tallerex.mobile2019.favorites2;

import com.tallerex.mobile2019.calllog.RecentCall;

/**
 * Handed the RecentCall involved whenever favorites are updated.
 */
public interface RecentCallClickListener {
    void onRecentCallClicked(RecentCall recentCall);
}
