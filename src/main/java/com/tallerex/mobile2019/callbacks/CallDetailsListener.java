package com.tallerex.mobile2019.callbacks;

import com.tallerex.mobile2019.calllog.RecentCall;

/**
 * Implementers receive the RecentCall handed over once settings have loaded.
 */
public interface CallDetailsListener {
    void onOpenCallDetails(RecentCall recentCall);
}
