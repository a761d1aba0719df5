package com.tallerex.mobile2019.callbacks;

import com.tallerex.mobile2019.calllog.RecentCall;

/**
 * Implementers receive the RecentCall whose details were opened in the recents list.
 */
public interface CallDetailsListener {
    void onOpenCallDetails(RecentCall recentCall);
}
